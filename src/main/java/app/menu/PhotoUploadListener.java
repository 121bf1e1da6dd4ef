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
                // A JSON parse error is ignored, leaving photoId and photoUrl unchanged. The
                // loading indicator is hidden either way.
                try {
                    JSONObject object = new JSONObject(response);
                    editPage.profile.photoId = object.optJSONObject("photo").optString("_id");
                    editPage.profile.photoUrl = object.optJSONObject("photo").optJSONObject("photo_medium").optString("content");
                } catch (JSONException e) {
                }
                FontApplier.hideProgress(activity);
            }
        });
    }
}
