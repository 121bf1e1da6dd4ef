/*
 * Handles the tracking-check reply by first clearing the local tracking flag. It then reports null
 * when the reply flags an error. Otherwise it builds a Ride from the tracked figures, saves the
 * user score and reports the Ride.
 */
package app.api.callback;

import android.content.Context;

import app.callback.ValueListener;
import app.model.Ride;
import app.ui.util.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingCheckHandler implements ValueListener {
    public final Context context;
    public final TripSummaryCallback listener;

    public TrackingCheckHandler(Context context, TripSummaryCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean error) {
        if (error) {
            return;
        }
        // The flag is cleared before parsing, so even an unparsable reply leaves tracking off;
        // only a transport error keeps it.
        ViewHelper.putPrefBoolean(context, "is_tracking_mode_active", false);
        try {
            JSONObject json = new JSONObject(result);
            int tripError = json.optInt("error");
            // A missing error key reads as 0 and takes the ride branch.
            if (tripError == 1) {
                if (listener != null) {
                    listener.onSummary(null);
                }
            } else {
                Ride ride = new Ride();
                // Missing tracked fields fall back to 0, or to NaN for doubles.
                ride.distance = json.optInt("tracked_distance");
                ride.averageSpeed = json.optDouble("tracked_avg_speed");
                ride.duration = json.optInt("tracked_duration");
                ride.campaignTitle = json.optString("campaign_title");
                ride.routeType = json.optString("route_type");
                // optString yields an empty string when the key is absent, so this label fills in.
                if (ride.routeType == null || ride.routeType.length() == 0) {
                    ride.routeType = "کوتاهترین مسیر";
                }
                ride.score = json.optDouble("tracked_score");
                ride.calories = json.optDouble("tracked_calories");
                ride.savedFuel = json.optDouble("tracked_saved_fuel");
                ride.savedCo2 = json.optDouble("tracked_saved_co2");

                // user_score alone is required. If it is absent, getDouble throws, the exception
                // is only printed, and the listener never hears back.
                UserSession.saveScore(context, json.getDouble("user_score"));
                if (listener != null) {
                    listener.onSummary(ride);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
