/*
 * Adapts fused location callbacks to a LocationTracker. From each result batch, only the most
 * recent location is passed to handleLocation, which snaps it and dispatches it.
 */
package ir.dalnofen.bike.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public class LocationForwarder extends LocationCallback {
    public final LocationTracker tracker;

    @Override
    public void onLocationResult(LocationResult locationResult) {
        tracker.handleLocation(locationResult.getLastLocation());
    }

    public LocationForwarder(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
