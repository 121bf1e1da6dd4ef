/*
 * Takes a LocationUpdatesService but keeps nothing from it, and onFailure takes no action on the
 * exception.
 */
package app.tracking.location;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import ir.dalnofen.bike.services.android.LocationUpdatesService;

public class LocationFailureListener implements OnFailureListener {

    public LocationFailureListener(LocationUpdatesService service) {

    }

    @Override
    public void onFailure(@NonNull Exception e) {
    }

}
