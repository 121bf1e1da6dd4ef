/*
 * Drives the trip comment dialog: it shows a trip's notes and saved photos, lets the user remove
 * saved photos and add new ones, and sends the changes when confirmed. State lives in static
 * fields shared with the upload listeners: activity and fragment must be set before use,
 * routeHistoryId names the trip, and the id lists collect upload replies. Adding a photo uploads
 * it through uploadPhoto, and the large-photo listener then opens a square crop screen for the
 * same image. Confirming drops blanked ids, joins each list with commas and posts notes, removed
 * ids and new ids in one request.
 */
package app.api.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import com.welrivo.network.MultipartUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import app.ui.util.ViewHelper;

import app.network.RequestManager;

import app.network.request.RequestParam;

import app.pages.BasePageFragment;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import lib.support.core.util.common.DisplayUtils;

import shared.ui.helper.FontApplier;

import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripCommentDialogs {

    /**
     * A saved photo's id and medium-size image path, as read from the post's photos array.
     */
    public static class PhotoEntry {
        public String photoId;
        public String photoUrl;

        public PhotoEntry(String photoId, String photoUrl) {
            this.photoId = photoId;
            this.photoUrl = photoUrl;
        }
    }

    /**
     * Fragment that receives the crop screen's result.
     */
    public static BasePageFragment fragment;
    public static LaunchPage activity;
    /**
     * Image last passed to uploadPhoto; the large-photo listener opens it in the crop screen.
     */
    public static Uri pendingPhotoUri;
    /**
     * Upload replies fill these in arrival order; they are sent comma-joined when the dialog is
     * confirmed, without the blanked ids of picked photos removed again.
     */
    public static Vector<PhotoEntry> removedPhotos = new Vector<>();
    public static Vector<String> thumbPhotoIds = new Vector<>();
    public static Vector<String> largePhotoIds = new Vector<>();
    /**
     * Trip id sent as routeHistoryId; it is read when the dialog is confirmed.
     */
    public static String routeHistoryId;
    /**
     * Id from the most recent upload reply of either kind.
     */
    public static String lastPhotoId;
    /**
     * Set to true once a large-photo reply has been handled on the UI thread.
     */
    public static boolean photoUploaded;

    /**
     * Handles large-photo upload replies: it hides progress, opens the crop screen for
     * pendingPhotoUri at a fixed 1:1 aspect, and appends the returned id to largePhotoIds.
     */
    public static MultipartUtility.RequestSenderListener largePhotoUploadListener = new MultipartUtility.RequestSenderListener() {
        @Override
        public void gotResponse(MultipartUtility m, String resp, String userData) {
            try {
                activity.runOnUiThread(() -> {
                    FontApplier.hideProgress(activity);
                    photoUploaded = true;

                    Uri sourceUri = pendingPhotoUri;
                    CropImageOptions cropImageOptions = new CropImageOptions();
                    cropImageOptions.aspectRatioX = 1;
                    cropImageOptions.aspectRatioY = 1;
                    cropImageOptions.fixAspectRatio = true;
                    // validate() checks the option values before they are bundled into the intent.
                    cropImageOptions.validate();
                    Intent cropActivity = new Intent();
                    cropActivity.setClass(activity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, sourceUri);
                    bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropImageOptions);
                    cropActivity.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
                    // The crop result comes back to fragment's onActivityResult under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    fragment.startActivityForResult(cropActivity, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                });

                // Parsing runs after the UI work has been posted, so the crop screen opens even
                // when the reply holds no photo id; such a reply adds no id. A failed upload gives
                // a null reply, read as an unparsable one.
                JSONObject json = new JSONObject(resp == null ? "" : resp);
                // A missing "photo" throws and adds nothing; a photo without _id adds "", which
                // confirmation later drops as a blank.
                lastPhotoId = json.getJSONObject("photo").optString("_id");
                largePhotoIds.add(lastPhotoId);

            } catch (JSONException e) {
                // nothing
            }
        }
    };

    /**
     * Handles thumbnail upload replies: it hides progress through the shared ProgressDismisser and
     * appends the id to thumbPhotoIds, without opening the crop screen.
     */
    public static MultipartUtility.RequestSenderListener thumbPhotoUploadListener = new MultipartUtility.RequestSenderListener() {
        @Override
        public void gotResponse(MultipartUtility m, String resp, String userData) {
            try {
                activity.runOnUiThread(ProgressDismisser.instance);

                JSONObject json = new JSONObject(resp == null ? "" : resp);
                lastPhotoId = json.getJSONObject("photo").optString("_id");
                thumbPhotoIds.add(lastPhotoId);
            } catch (JSONException e) {
                // nothing
            }
        }
    };

    /**
     * Records the source image, shows a progress indicator and starts the upload; the flag picks
     * which listener gets the reply, and so which id list grows.
     */
    public static void uploadPhoto(LaunchPage activity, Uri sourceUri, boolean uploadForThumb) {
        pendingPhotoUri = sourceUri;
        FontApplier.showProgress(activity, false);

        // The progress indicator shown here is hidden by whichever listener receives the reply.
        FontApplier.uploadImage(activity, sourceUri, uploadForThumb ? thumbPhotoUploadListener : largePhotoUploadListener);
    }

    /**
     * Builds and shows the dialog from a post JSON, reading notes and, for each saved photo, its
     * _id and photo.photo_medium.content.
     */
    public static void showCommentDialog(JSONObject props) {
        String text = props.optString("notes");

        Vector<PhotoEntry> photoList = new Vector<>();

        JSONArray photos = props.optJSONArray("photos");
        // A post without a photos array has none. An entry that fails getJSONObject is skipped
        // instead of aborting the loop.
        for (int i = 0; photos != null && i < photos.length(); i++) {
            try {
                String photoId = photos.getJSONObject(i).optString("_id");
                JSONObject photoRef = photos.getJSONObject(i).optJSONObject("photo");
                JSONObject medPhoto = photoRef.optJSONObject("photo_medium");
                String photoUrl = medPhoto.optString("content");
                photoList.add(new PhotoEntry(photoId, photoUrl));
            } catch (JSONException e) {
                // nothing
            }
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_trip_comment, null);
        EditText commentText = view.findViewById(R.id.note);
        // The dialog starts with the post's notes; optString gives "" when they are absent.
        commentText.setText(text);

        FontApplier.applyFont(activity, (ViewGroup) view);

        LinearLayout layPhotos = view.findViewById(R.id.trip_photo_lay);
        RelativeLayout addPhoto = view.findViewById(R.id.trip_photo);

        // The trip's saved photos are shown too; removing one lists it in removedPhotoIds.
        for (PhotoEntry entry : photoList) {
            View photoLayout = activity.getLayoutInflater().inflate(R.layout.view_trip_comment_photo, layPhotos, false);
            // Saved photos load from the CDN URL built from their stored path.
            MyApplication.loadImage(RequestManager.getCdnUrl(entry.photoUrl), photoLayout.findViewById(R.id.image), null);
            photoLayout.findViewById(R.id.remove).setOnClickListener(v -> {
                layPhotos.removeView(photoLayout);
                removedPhotos.add(entry);
            });
            layPhotos.addView(photoLayout);
        }

        addPhoto.setOnClickListener((View v) -> {
            // The picked bitmap is shown at once while its upload runs in the background.
            FontApplier.pickImage(activity, result -> {
                Bitmap photo = result.bitmap;
                // This photo's ids take the next place in the id lists.
                int place = largePhotoIds.size();
                // place is read before the upload starts; with two large ids already held, this
                // photo's place is 2.
                uploadPhoto(activity, result.uri, false);

                View photoLayout = activity.getLayoutInflater().inflate(R.layout.view_trip_comment_photo, null);
                ImageView img = photoLayout.findViewById(R.id.image);

                FloatingActionButton remove = photoLayout.findViewById(R.id.remove);
                remove.setTag(null);

                img.setImageBitmap(photo);

                remove.setOnClickListener(view2 -> {
                    layPhotos.removeView(photoLayout);
                    // Its uploaded ids are blanked, so later photos keep their places, and are
                    // left out when the dialog is confirmed.
                    if (place < largePhotoIds.size())
                        largePhotoIds.set(place, "");
                    if (place < thumbPhotoIds.size())
                        thumbPhotoIds.set(place, "");
                });

                // Each new photo shows as a 100dp square with 10dp margins, converted to pixels
                // for this screen.
                int photoDp = 100;
                int photoPx = DisplayUtils.dpToPx(photoDp, activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoPx, photoPx);
                int marginDp = 10;
                int marginPx = DisplayUtils.dpToPx(marginDp, activity);
                params.setMargins(marginPx, marginPx, marginPx, marginPx);
                photoLayout.setLayoutParams(params);
                layPhotos.addView(photoLayout);
            });
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(view, false);

        // Title and content fonts come from font files bundled with the app.
        Typeface bold = ViewHelper.loadTypeface(activity, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(activity, "Shabnam_Medium.ttf");

        builder.typeface(bold, medium);

        builder.positiveText("ثبت");
        builder.negativeText("انصراف");
        builder.onPositive((MaterialDialog dialog, DialogAction action) -> {
            String noteText = commentText.getText().toString();

            String historyId = routeHistoryId;

            Vector<RequestParam> reqParams = new Vector<>();

            // Drops the blanks left by removed photos; removeAll with a singleton removes every ""
            // entry, so [a, "", b] becomes [a, b].
            largePhotoIds.removeAll(Collections.singleton(""));
            thumbPhotoIds.removeAll(Collections.singleton(""));
            // Confirming with no thumbnail id only shows a snackbar and sends nothing.
            if (thumbPhotoIds.size() == 0) {
                activity.showSnackbar("شما هنوز محتوایی بارگذاری نکرده‌اید.");
            } else {
                // Each list is joined as its first element followed by ",id" for each later one;
                // e.g. [a, b, c] gives "a,b,c", and an empty list gives "".
                String removedIds = "";
                int removedIndex = 0;

                String thumbIds;
                if (thumbPhotoIds.size() > 0) {
                    thumbIds = thumbPhotoIds.get(0);
                } else {
                    thumbIds = "";
                }

                int thumbIndex = 0;
                for (String id : thumbPhotoIds) {
                    if (thumbIndex > 0) {
                        thumbIds = thumbIds + "," + id;
                    }
                    thumbIndex++;
                }

                String largeIds;
                if (largePhotoIds.size() > 0) {
                    largeIds = largePhotoIds.get(0);
                } else {
                    largeIds = "";
                }

                int largeIndex = 0;
                for (String id : largePhotoIds) {
                    if (largeIndex > 0) {
                        largeIds = largeIds + "," + id;
                    }
                    largeIndex++;
                }

                // Removed saved photos are joined the same way, using each entry's photoId.
                if (removedPhotos.size() > 0) {
                    removedIds = removedPhotos.get(0).photoId;
                }

                for (PhotoEntry entry : removedPhotos) {
                    if (removedIndex > 0) {
                        removedIds = removedIds + "," + entry.photoId;
                    }
                    removedIndex++;
                }

                reqParams.add(new RequestParam("notes", noteText));
                reqParams.add(new RequestParam("routeHistoryId", historyId));
                reqParams.add(new RequestParam("removedPhotoIds", removedIds));
                reqParams.add(new RequestParam("newLargePhotos", largeIds));
                reqParams.add(new RequestParam("newThumbPhotos", thumbIds));

                // Error replies end silently; success shows a snackbar posted to the UI thread.
                RequestManager.getInstance().startRequest(activity, "https://api.portal.example/api/mcapi/social/setCurrentTrackingContent", reqParams, (String resp, boolean error) -> {
                    if (error) {
                        return;
                    }

                    activity.runOnUiThread(() -> {
                        activity.showSnackbar("گزارش شما با موفقیت ارسال شد؛ سپاس.");
                    });
                }, UserSession.getToken(activity), true);
            }
        });

        builder.buttonsGravity(GravityEnum.END);
        builder.show();
    }
}
