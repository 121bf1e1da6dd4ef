/*
 * Loads one user's profile by userId when the page's views are set up, then fills the header,
 * stats and post list once the reply arrives. The network callback stores the profile in user
 * before doing any view work on the UI thread, so user is set before any click handler or
 * updateFollowButton runs. On other users' pages a follow toggle and a report button are wired.
 * Following changes the local profile at once, and updateFollowButton redraws the label and
 * follower count from it.
 */
package app.social.pages;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.callback.SocialFeedCallback;
import app.api.callback.UserSession;
import app.format.PersianFormatter;
import app.model.SocialProfile;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.FeedAdapter;
import app.tracking.core.ReportBottomSheet;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class UserProfilePage extends BasePageFragment {

    /**
     * Sent as the userId request parameter; the title passed to the base page is empty.
     */
    public final String userId;
    public SocialProfile user;

    public UserProfilePage(LaunchPage page, String userId) {
        super(page, R.layout.page_social_user_page, "");
        this.userId = userId;
    }

    @Override
    public void setupViews(View view) {

        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("userId", userId));
        RequestManager.getInstance().startRequest(
                page,
                "https://api.example/api/mcapi/social/getUserPage",
                params,
                new SocialFeedCallback(socialUser -> {

                    this.user = socialUser;
                    page.runOnUiThread(() -> {

                        UserSession.loadProfileImage(user.photoUrl, view.findViewById(R.id.user_photo));
                        ((TextView) view.findViewById(R.id.user_full_name)).setText(user.fullName);

                        TextView followersCountView = view.findViewById(R.id.social_followers_count);
                        followersCountView.setText(PersianFormatter.formatNumber(user.followersCount));
                        ((TextView) view.findViewById(R.id.social_following_count)).setText(PersianFormatter.formatNumber(user.followingCount));
                        ((TextView) view.findViewById(R.id.completed_routes_count)).setText(PersianFormatter.formatNumber(user.completedRoutesCount));

                        // Below 1000 the distance is shown whole in meters. Otherwise it is
                        // divided by 1000 and printed with two decimals, so 1500 becomes 1.50
                        // kilometers, and toPersianDigits converts the whole string, unit
                        // included.
                        if (user.totalDistance < 1000)
                            ((TextView) view.findViewById(R.id.total_distance)).setText("مسافت طی شده: " + PersianFormatter.formatNumber(user.totalDistance) + " متر");
                        else
                            ((TextView) view.findViewById(R.id.total_distance)).setText("مسافت طی شده: " + PersianFormatter.toPersianDigits(String.format("%.2f", user.totalDistance / 1000f) + " کیلومتر"));
                        ((TextView) view.findViewById(R.id.total_duration)).setText("زمان سفرها: " + PersianFormatter.formatDuration(user.totalDuration));

                        // Follow and report are only offered on other users' pages
                        if (!user.id.equals(UserSession.getUserId(page))) {

                            TextView followBtn = view.findViewById(R.id.follow_btn);
                            TextView reportBtn = view.findViewById(R.id.report_btn);

                            // Sets the label and count from the loaded isFollowing and
                            // followersCount before the buttons become visible.
                            updateFollowButton(followBtn, followersCountView);

                            followBtn.setVisibility(View.VISIBLE);
                            reportBtn.setVisibility(View.VISIBLE);

                            followBtn.setOnClickListener(v -> {

                                // Reads the field at click time, so the toggle acts on the profile
                                // the page currently holds.
                                SocialProfile shownUser = user;
                                // The endpoint is chosen from the state before the toggle: when
                                // already following it sends unFollow, otherwise follow.
                                String url = "https://api.example/api/mcapi" + (shownUser.isFollowing ? "/social/unFollow" : "/social/follow");
                                Vector<RequestParam> params2 = new Vector<>();
                                params2.add(new RequestParam("userId", shownUser.id));
                                // No callback is passed, so the reply is not read here.
                                RequestManager.getInstance().startRequest(page, url, params2, null, UserSession.getToken(page), false);

                                // The local state is toggled without waiting for the server response
                                if (shownUser.isFollowing) {
                                    shownUser.isFollowing = false;
                                    shownUser.followersCount--;
                                } else {
                                    shownUser.isFollowing = true;
                                    shownUser.followersCount++;
                                }
                                // Redraws from the toggled fields; for example, 10 followers while
                                // not following becomes 11 with the unfollow label.
                                updateFollowButton(followBtn, followersCountView);


                            });

                            // Opens a report sheet for the shown user's id, attached to the host
                            // activity's fragment manager.
                            reportBtn.setOnClickListener(v -> ReportBottomSheet.
                                    newInstance(page, user.id, false)
                                    .show(page.getSupportFragmentManager(), "ActionBottomDialog"));
                        }

                        // The back button is wired on both your own page and other users' pages.
                        view.findViewById(R.id.back_btn).setOnClickListener(v -> page.onBackPressed());


                        ListView listView = view.findViewById(R.id.list);
                        // With no posts the list is hidden and a no-data image is shown instead;
                        // otherwise FeedAdapter renders the posts.
                        if (user.posts.size() > 0) {
                            FeedAdapter adapter = new FeedAdapter(page, user.posts);
                            listView.setAdapter(adapter);
                        } else {
                            listView.setVisibility(View.GONE);
                            view.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
                        }
                    });
                }),
                UserSession.getToken(page),
                true
        );
    }

    /**
     * followersCountView receives the follower count; the label reflects the current isFollowing
     * value.
     */
    public final void updateFollowButton(TextView followBtn, TextView followersCountView) {
        // Reads this.user, so it must only run after the profile has loaded.
        followBtn.setText(
                this.user.isFollowing ?
                        "دنبال نکردن" :
                        "دنبال کردن");

        followersCountView.setText(PersianFormatter.formatNumber(user.followersCount));
    }
}
