package app.api.callback;

import app.callback.DoneCallback;
import app.callback.ValueListener;
import app.model.UserProfile;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a saved profile, stores the sent name and photo and marks the profile complete, then
 * calls the done callback. An error reply or an unreadable one does neither.
 */
public final class ProfileSaveCallback implements ValueListener {
    public final LaunchPage page;
    public final UserProfile profile;
    public final DoneCallback callback;

    public ProfileSaveCallback(LaunchPage page, UserProfile profile, DoneCallback callback) {
        this.page = page;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        try {
            if (new JSONObject(result).optInt("error") == 0) {
                ViewHelper.putPrefString(page, "userProfile_firstName", profile.firstName);
                ViewHelper.putPrefString(page, "userProfile_lastName", profile.lastName);
                ViewHelper.putPrefString(page, "userProfile_photo", profile.photoUrl);
                ViewHelper.putPrefBoolean(page, "userProfile_isProfileComplete", true);
                callback.onDone();
            }
        } catch (JSONException ignored) {
        }
    }
}
