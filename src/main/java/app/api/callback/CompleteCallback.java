package app.api.callback;

import app.callback.DoneCallback;
import app.callback.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the done callback for a reply with error 0; an error reply or an unreadable one calls
 * nothing.
 */
public class CompleteCallback implements ValueListener {
    public final DoneCallback callback;

    public CompleteCallback(DoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        try {
            if (new JSONObject(result).optInt("error") == 0) {
                callback.onDone();
            }
        } catch (JSONException ignored) {
        }
    }
}
