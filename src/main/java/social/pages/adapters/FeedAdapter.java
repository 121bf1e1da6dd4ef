/*
 * Renders each ride post as a feed row with cover image, distance, duration, Persian date, like
 * count and like button. For posts by other users the title switches to the author's name and
 * profile links are added. A tap on the like button calls TrackingUtils.toggleLike on the ride.
 * updateLike then adjusts the row's count label and icon from the label's own text, not from
 * ride.likeCount. A tap elsewhere on the row opens PostDetailPage for the ride id.
 */
package social.pages.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.NetworkImageView;

import app.api.callback.TrackingUtils;
import app.api.callback.UserSession;
import app.calendar.persian.PersianCalendar;
import app.format.PersianFormatter;
import app.model.RideDetails;
import app.network.RequestManager;
import app.social.pages.PostDetailPage;
import app.social.pages.UserProfilePage;
import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

/**
 * Feed list: destinationAddress or userName is the title, and the distance is in meters.
 */
public class FeedAdapter extends BaseAdapter {

    public Vector<RideDetails> feedItems;
    public LaunchPage page;

    public FeedAdapter(@NonNull LaunchPage page, Vector<RideDetails> feedItems) {
        this.feedItems = feedItems;
        this.page = page;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return feedItems.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the ride.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final RideDetails ride = feedItems.elementAt(i);
        // A fresh row is inflated for every call, and fonts are applied to all its children.
        View view = LayoutInflater.from(page).inflate(R.layout.adp_feed_item, null);
        FontApplier.applyFont(page, (ViewGroup) view);

        final TextView destinationTv = view.findViewById(R.id.destination);
        destinationTv.setText(ride.destinationAddress);

        String photoUrl;
        photoUrl = ride.cover;

        NetworkImageView photo = view.findViewById(R.id.feed_cover);
        photo.setDefaultImageResId(R.drawable.default_post_cover);
        // The cover loads only for a non-empty key that is not the literal text null; otherwise
        // the default cover stays.
        if (photoUrl != null && !photoUrl.equals("null") && photoUrl.length() > 0) {
            MyApplication.loadImage(RequestManager.getCdnUrl(photoUrl), photo);
        }

        // Under 1000 the value is shown in meters; otherwise it is divided by 1000 and labelled
        // kilometers.
        if (ride.distance < 1000)
            ((TextView) view.findViewById(R.id.distance)).setText(PersianFormatter.formatNumber(ride.distance) + " متر");
        else
            ((TextView) view.findViewById(R.id.distance)).setText(PersianFormatter.formatNumber(ride.distance / 1000) + " کیلومتر");

        ((TextView) view.findViewById(R.id.duration)).setText(PersianFormatter.formatDuration(ride.duration));
        ((TextView) view.findViewById(R.id.date)).setText(PersianFormatter.toPersianDigits(PersianCalendar.toPersianDateString(ride.startAt)));

        final TextView likeTV = view.findViewById(R.id.likes_count);
        // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
        // when likes appear.
        if (ride.likeCount > 0) {
            likeTV.setVisibility(View.VISIBLE);
            likeTV.setText(PersianFormatter.formatNumber(ride.likeCount));
        } else
            likeTV.setVisibility(View.INVISIBLE);

        // Own posts show no author photo; others link to the author's profile
        if (ride.userId.equals(UserSession.getUserId(page))) {
            view.findViewById(R.id.user_photo).setVisibility(View.GONE);
        } else {

            // Replaces the destination set above with the author's name.
            destinationTv.setText(ride.userName);

            ImageView userImg = view.findViewById(R.id.user_photo);
            UserSession.loadProfileImage(ride.userPhoto, userImg);
            userImg.setOnClickListener(v -> page.pushFragment(new UserProfilePage(page, ride.userId)));
            view.findViewById(R.id.destination).setOnClickListener(v -> page.pushFragment(new UserProfilePage(page, ride.userId)));
        }

        final ImageView likeBtn = view.findViewById(R.id.like_btn);
        // The icon follows ride.isLiked; updateLike repeats the same choice after a toggle.
        likeBtn.setImageResource(ride.isLiked ? R.drawable.like_11 : R.drawable.like_12);
        likeBtn.setOnClickListener(v -> {

            // updateLike reads ride.isLiked after toggleLike returns and moves the shown count
            // one step in that direction.
            TrackingUtils.toggleLike(page, ride);
            updateLike(likeBtn, ride, likeTV);
        });
        view.findViewById(R.id.feed_item).setOnClickListener(
                v -> page.pushFragment(new PostDetailPage(page, null, ride.id))
        );

        return view;
    }

    // Adjusts the shown like count and icon to the current like state
    public final void updateLike(ImageView likeBtn, RideDetails ride, TextView likesTV) {

        // A zero like count hides the label first; a like below makes it visible again.
        if (ride.likeCount == 0)
            likesTV.setVisibility(View.INVISIBLE);

        // The count comes from the label text, with empty text counting as 0, so repeated taps
        // step from what is shown.
        int likeCount = 0;
        if (likesTV.getText().toString().length() > 0)
            likeCount = Integer.valueOf(likesTV.getText().toString());

        // A like always shows the label, even if it was hidden above for a zero count; for
        // example, label 4 becomes 5.
        if (ride.isLiked) {
            likesTV.setVisibility(View.VISIBLE);
            likesTV.setText(PersianFormatter.formatNumber(++likeCount));
        }
        // For example, label 1 when unliked hides the label and writes 0, while label 3 becomes 2
        // and stays visible.
        if (!ride.isLiked) {
            if (likeCount == 1)
                likesTV.setVisibility(View.INVISIBLE);
            likesTV.setText(PersianFormatter.formatNumber(--likeCount));
        }

        likeBtn.setImageResource(ride.isLiked ? R.drawable.like_11 : R.drawable.like_12);
    }
}
