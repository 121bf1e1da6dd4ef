package app.api.callback;

import app.callback.ValueListener;
import app.model.UserProfile;

import ir.dalnofen.bike.pages.LaunchPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the user's profile for the edit form, refreshing the stored profile fields on the way. An
 * error reply or an unreadable one ends without calling the listener.
 */
public final class ProfileLoadCallback implements ValueListener {
    public final LaunchPage page;
    public final UserSession.ProfileListener listener;

    public ProfileLoadCallback(LaunchPage page, UserSession.ProfileListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        try {
            JSONObject user = new JSONObject(result).getJSONObject("user");
            ProfileCallback.saveUser(page, user);
            UserProfile profile = new UserProfile();
            profile.firstName = user.optString("firstname");
            profile.lastName = user.optString("lastname");
            profile.gender = user.optString("gender");
            profile.email = user.optString("email");
            profile.height = user.optInt("height");
            profile.weight = user.optInt("weight");
            profile.birthDate = user.optString("birth_date");
            profile.nationalId = user.optString("national_id");
            // photoId stays null until a new photo is uploaded, so saving sends no photo change.
            profile.photoUrl = user.optString("photo");
            listener.onProfileLoaded(profile);
        } catch (JSONException ignored) {
        }
    }
}
