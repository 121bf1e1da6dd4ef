/*
 * Parses a JSON array of posts with TrackingUtils.parsePost and hands the whole list to a
 * RoutesListener in one onRoutes call. Error replies and unparsable JSON make no call. An empty
 * array gives an empty list.
 */
package app.api.callback;

import app.callback.ValueListener;

import app.model.RideDetails;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TripListHandler implements ValueListener {
    public final TrackingUtils.RoutesListener listener;

    public TripListHandler(TrackingUtils.RoutesListener listener) {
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

            // onRoutes is called directly from this reply callback, not posted to the UI thread.
            listener.onRoutes(routes);
        } catch (JSONException e) {
            // nothing
        }
    }
}
