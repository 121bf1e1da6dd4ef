package app.api.callback;

import app.callback.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the activation-code request's reply and hands it to the login page's handler. An
 * unreadable reply is handed on as a failure without a message.
 */
public final class ResultCallback implements ValueListener {
    public final String phone;
    public final CodeRequestListener source;

    public ResultCallback(String phone, CodeRequestListener source) {
        this.phone = phone;
        this.source = source;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        ResultHolder holder = new ResultHolder();
        try {
            JSONObject json = new JSONObject(result);
            holder.success = json.optBoolean("success");
            holder.message = json.optString("message");
            // Without a requestId the confirm page sends the phone itself.
            holder.requestId = json.optString("requestId", phone);
        } catch (JSONException ignored) {
        }
        source.onResult(holder);
    }
}
