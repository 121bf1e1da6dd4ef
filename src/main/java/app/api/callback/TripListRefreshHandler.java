/*
 * Parses a JSON array of posts into RideDetails and passes the list to a RoutesListener in one
 * onRoutes call. Its code matches TripListHandler's. Errors and unparsable JSON make no call.
 */
package app.api.callback;

import app.callback.ValueListener;

import app.model.RideDetails;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TripListRefreshHandler implements ValueListener {
    public final TrackingUtils.RoutesListener listener;

    public TripListRefreshHandler(TrackingUtils.RoutesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String resp, boolean error) {
        if (error) {
            return;
        }

        try {
            Vector<RideDetails> routes = new Vector<>();
            JSONArray jsonArray = new JSONArray(resp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                RideDetails route = TrackingUtils.parsePost(obj);
                routes.add(route);
            }

            // The listener is called directly from this reply callback, not posted to the UI
            // thread.
            listener.onRoutes(routes);
        } catch (JSONException e) {
            // nothing
        }
    }
}
