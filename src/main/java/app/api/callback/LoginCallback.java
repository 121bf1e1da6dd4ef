package app.api.callback;

import app.callback.ValueListener;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the activation reply. An active one stores the token, the logged-in flag and the user's
 * profile fields before the confirm page's handler hears of it.
 */
public final class LoginCallback implements ValueListener {
    public final LaunchPage page;
    public final ActivationListener listener;

    public LoginCallback(LaunchPage page, ActivationListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        ActivationResult status = new ActivationResult();
        status.active = false;
        try {
            JSONObject json = new JSONObject(result);
            status.message = json.optString("message");
            if (json.optBoolean("active")) {
                ViewHelper.putPrefString(page, "token", json.optString("token"));
                ViewHelper.putPrefBoolean(page, "loggedIn", true);
                ProfileCallback.saveUser(page, json.getJSONObject("user"));
                status.active = true;
            }
        } catch (JSONException ignored) {
        }
        listener.onActivate(status);
    }
}
