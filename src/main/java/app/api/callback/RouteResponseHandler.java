/*
 * Parses route replies for a RouteCallback; a reply counts as success only when it carries a
 * non-empty _id.
 */
package app.api.callback;

import app.callback.ValueListener;

import app.model.DirectionsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a route reply into one onReply call: parsed directions on success, otherwise null with the
 * server message or null.
 */
public final class RouteResponseHandler implements ValueListener {
    public final RouteCallback callback;

    public RouteResponseHandler(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onValue(String resp, boolean error) {
        if (error) {
            callback.onReply(null, null);
            return;
        }

        try {
            JSONObject json = new JSONObject(resp);

            String traceId = json.optString("_id");
            // optString gives "" for a missing _id, so the length check picks the message branch;
            // e.g. {"message":"x"} calls onReply(null, "x").
            if (traceId != null && traceId.length() != 0) {
                callback.onReply(DirectionsResponse.parse(json), null);
            } else {
                callback.onReply(null, json.optString("message"));
            }
        } catch (JSONException e) {
            // Unparsable JSON is reported the same way as an error reply.
            callback.onReply(null, null);
        }
    }
}
