/*
 * Runnable that opens the trip comment dialog for a post JSON; the handler argument is not kept.
 */
package app.api.callback;

import org.json.JSONObject;

public class TripPhotosUpdater implements Runnable {
    public final JSONObject response;

    public TripPhotosUpdater(TripResponseHandler handler, JSONObject response) {
        this.response = response;
    }

    @Override
    public void run() {
        TripCommentDialogs.showCommentDialog(response);
    }
}
