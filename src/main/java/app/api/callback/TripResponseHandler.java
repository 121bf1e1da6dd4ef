/*
 * Turns a post reply into the trip comment dialog. On success it parses the JSON on the UI thread
 * and posts a TripPhotosUpdater there, which calls showCommentDialog. Error replies and unparsable
 * JSON show nothing.
 */
package app.api.callback;

import app.callback.ValueListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripResponseHandler implements ValueListener {
    @Override
    public void onValue(String resp, boolean error) {
        if (error) {
            return;
        }

        TripCommentDialogs.activity.runOnUiThread(() -> {
            try {
                JSONObject json = new JSONObject(resp);
                TripCommentDialogs.activity.runOnUiThread(new TripPhotosUpdater(this, json));
            } catch (JSONException e) {
                // nothing
            }
        });
    }
}
