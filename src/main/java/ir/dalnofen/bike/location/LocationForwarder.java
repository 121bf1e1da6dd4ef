package ir.dalnofen.bike.location;

import com.google.android.gms.location.LocationResult;

/**
 * Receives location batches and passes them on to the tracker it was built with.
 */
public class LocationForwarder extends b.e.a.b.i.e_2 {
    public final LocationTracker tracker;

    @Override
    public void a(LocationResult locationResult) {
        // Only the most recent fix of each batch reaches the tracker; earlier ones are dropped.
        tracker.handleLocation(locationResult.getLastLocation());
    }

    public LocationForwarder(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
