package app.menu;

import com.welrivo.network.MultipartUtility;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.pages.LaunchPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the photo upload response. It stores the returned photo id, which saveProfile sends as
 * photo_content, and the medium image URL.
 */
public class PhotoUploadListener implements MultipartUtility.RequestSenderListener {

    public final EditProfilePage editPage;
    public final LaunchPage activity;

    public PhotoUploadListener(EditProfilePage editPage, LaunchPage activity) {
        this.editPage = editPage;
        this.activity = activity;
    }

    @Override
    public void gotResponse(MultipartUtility multipartUtility, String response, String fileName) {
        final LaunchPage activity = this.activity;
        // The profile is changed and the loading indicator hidden on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload (no response, an unreadable one or one without a photo) leaves
                // photoId and photoUrl unchanged and tells the user. The loading indicator is
                // hidden either way.
                try {
                    JSONObject object = new JSONObject(response != null ? response : "");
                    editPage.profile.photoId = object.getJSONObject("photo").optString("_id");
                    editPage.profile.photoUrl = object.getJSONObject("photo").getJSONObject("photo_medium").optString("content");
                } catch (JSONException e) {
                    activity.showSnackbar("خطا در ارتباط با سرور");
                }
                FontApplier.hideProgress(activity);
            }
        });
    }
}
