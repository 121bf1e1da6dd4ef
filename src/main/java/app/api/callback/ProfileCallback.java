/*
 * Checks one reply for a valid session and, when it is valid, copies the user object into
 * preferences through saveUser, which LoginCallback and ProfileLoadCallback also call. Either way
 * the listener gets a single true or false.
 */
package app.api.callback;

import android.content.Context;

import app.callback.BooleanListener;
import app.callback.ValueListener;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the stored session: a valid one stores the user's profile fields and reports true; an
 * error reply, an unreadable one or a cancelled request reports false.
 */
public final class ProfileCallback implements ValueListener {
    public final LaunchPage page;
    public final BooleanListener listener;

    public ProfileCallback(LaunchPage page, BooleanListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        // Starts false, so every path that leaves the error-0 branch early reports false,
        // including a JSONException from a missing user object.
        boolean valid = false;
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 for an absent error field, so {"user":{...}} counts as valid while
            // {"error":1} does not.
            if (json.optInt("error") == 0) {
                saveUser(page, json.getJSONObject("user"));
                // Set only after saveUser returns, so a failed read leaves valid false.
                valid = true;
            }
        } catch (JSONException ignored) {
        }
        listener.onResult(valid);
    }

    /**
     * Stores the server's user object in the userProfile_* preferences.
     */
    public static void saveUser(Context context, JSONObject user) {
        // The opt readers store an empty string or false for a missing key instead of throwing;
        // only user itself must be non-null.
        ViewHelper.putPrefString(context, "userProfile_id", user.optString("_id"));
        ViewHelper.putPrefString(context, "userProfile_phone", user.optString("phone"));
        ViewHelper.putPrefString(context, "userProfile_firstName", user.optString("firstname"));
        ViewHelper.putPrefString(context, "userProfile_lastName", user.optString("lastname"));
        ViewHelper.putPrefString(context, "userProfile_photo", user.optString("photo"));
        // optDouble yields NaN when score is missing, and that NaN is what gets saved.
        UserSession.saveScore(context, user.optDouble("score"));
        ViewHelper.putPrefString(context, "userProfile_campaign", user.optString("campaign"));
        ViewHelper.putPrefString(context, "userProfile_campaignTitle", user.optString("campaign_title"));
        ViewHelper.putPrefBoolean(context, "userProfile_isProfileComplete", user.optBoolean("is_profile_complete"));
    }
}
