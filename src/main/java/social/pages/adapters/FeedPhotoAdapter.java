/*
 * Lists a ride's photo tags as thumbnails: each tag's key is loaded as the thumbnail and its value
 * as the full-size photo. Tapping a thumbnail builds a fresh dialog view and starts loading the
 * large photo with a ProgressCallback tied to the dialog's progress bar. The photo is then shown
 * in a MaterialDialog with a single return button.
 */
package social.pages.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.model.ProgressCallback;
import app.model.RideDetails;
import app.network.RequestManager;
import shared.ui.helper.FontApplier;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class FeedPhotoAdapter extends BaseAdapter {

    public Vector<RideDetails.Tag> photos;
    public LaunchPage page;

    public FeedPhotoAdapter(@NonNull LaunchPage page, Vector<RideDetails.Tag> photos) {
        this.photos = photos;
        this.page = page;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.elementAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, final View convertView, ViewGroup parent) {

        final RideDetails.Tag photo = photos.elementAt(i);

        LayoutInflater inflater = LayoutInflater.from(page);
        // Each call inflates a new thumbnail row without a parent.
        View view = inflater.inflate(R.layout.adp_feed_dialog_photo_thumb, null);


        ImageView photoImg = view.findViewById(R.id.photo);
        // Same guard as for the large photo: a null, empty or literal null key leaves the image
        // unset.
        if (photo.key != null && !photo.key.equals("null") && photo.key.length() > 0) {
            MyApplication.loadImage(RequestManager.getCdnUrl(photo.key), photoImg, null);
        }

        // Tapping the thumbnail opens the large photo in a dialog
        view.setOnClickListener(v -> {

            View dialogView = page.getLayoutInflater().inflate(R.layout.dialog_feed_photo_large, null);
            // Fonts are applied before the view is placed in the dialog.
            FontApplier.applyFont(page, (ViewGroup) dialogView);
            ImageView largePhotoImg = dialogView.findViewById(R.id.photo);
            ProgressBar progress = dialogView.findViewById(R.id.progress);
            if (photo.value != null && !photo.value.equals("null") && photo.value.length() > 0) {
                // The ProgressCallback is built from the tag and this dialog's progress bar; when
                // the load is skipped, that bar stays as the layout defines it.
                MyApplication.loadImage(RequestManager.getCdnUrl(photo.value), largePhotoImg, new ProgressCallback(photo, progress));
            }

            // The dialog uses two Shabnam typefaces loaded by file name and places its button at
            // the end edge.
            new MaterialDialog.Builder(page)
                    .customView(dialogView, false)
                    .typeface(ViewHelper.loadTypeface(page, "Shabnam_Bold.ttf"),
                            ViewHelper.loadTypeface(page, "Shabnam_Medium.ttf"))
                    .positiveText("بازگشت")
                    .buttonsGravity(GravityEnum.END)
                    .show();

        });

        return view;
    }
}
