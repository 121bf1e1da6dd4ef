package app.tracking.location;

import androidx.annotation.NonNull;

import b.e.a.b.p.d_2;

import ir.dalnofen.bike.services.android.LocationUpdatesService;

/**
 * Ignores the failure; the service argument is neither stored nor used.
 */
public class LocationFailureListener implements d_2 {

    public LocationFailureListener(LocationUpdatesService service) {

    }

    @Override
    public void a(@NonNull Exception e) {
    }

}
