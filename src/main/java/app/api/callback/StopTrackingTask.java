package app.api.callback;

import android.content.Context;

import app.callback.DoneCallback;
import app.network.RequestManager;
import app.network.request.RequestParam;

import java.util.Vector;

/**
 * Once the last points are uploaded, ends the current tracking on the server; TrackingCheckHandler
 * turns the reply into the trip summary for the listener.
 */
public class StopTrackingTask implements DoneCallback {
    public final Context context;
    public final TripSummaryCallback listener;

    public StopTrackingTask(Context context, TripSummaryCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("trackingId", TrackingUtils.getCurrentTrackingId(context)));
        RequestManager.getInstance().startRequest(context, "https://rides.example/api/mcapi/tracking/stopTracking", params,
                new TrackingCheckHandler(context, listener), UserSession.getToken(context), false);
    }
}
