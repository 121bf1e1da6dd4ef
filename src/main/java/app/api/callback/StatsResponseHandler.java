/*
 * Decodes a trip-statistics reply into a RouteSummary and passes it to the TripDataCallback. The
 * totals come from the stats object, plus one Segment for each entry of the routes array.
 */
package app.api.callback;

import app.callback.ValueListener;
import app.model.RouteSummary;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatsResponseHandler implements ValueListener {
    public final TripDataCallback listener;

    public StatsResponseHandler(TripDataCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean error) {
        // Error replies and parse failures both end silently; the callback runs only once the
        // whole reply has parsed.
        if (error) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);

            JSONObject stats = json.getJSONObject("stats");
            RouteSummary summary = new RouteSummary();
            summary.totalDistance = stats.getInt("total_distance");
            // total_duration alone is optional and defaults to 0. Any other missing field, in
            // stats or in any route, drops the whole summary.
            summary.totalDuration = stats.optInt("total_duration");
            summary.segments = new Vector<>();

            JSONArray array = json.getJSONArray("routes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject route = array.getJSONObject(i);
                RouteSummary.Segment segment = new RouteSummary.Segment();
                segment.id = route.getString("_id");
                segment.destination = route.getString("destination");
                segment.distance = route.getInt("distance");
                segment.duration = route.getInt("duration");
                segment.averageSpeed = route.getDouble("avg_speed");
                segment.date = route.getString("date");
                // Counts as bookmarked only when the value's string form is exactly true; any
                // other value gives false.
                segment.isBookmarked = route.getString("bookmarked").equals("true");
                summary.segments.add(segment);
            }
            listener.onData(summary);
        } catch (JSONException ignored) {
        }
    }
}
