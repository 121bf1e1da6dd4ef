package app.tracking.location;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ir.dalnofen.bike.services.android.LocationUpdatesService;

/**
 * Stores a location fix on the service passed in, when the task yields one.
 */
public class LastLocationCallback implements OnCompleteListener<Location> {

    public final LocationUpdatesService service;

    public LastLocationCallback(LocationUpdatesService service) {
        this.service = service;
    }

    @Override
    public void onComplete(@NonNull Task<Location> task) {
        // When task.isSuccessful() is false or task.getResult() is null, service.lastLocation keeps its previous
        // value and only a warning is logged.
        if (task.isSuccessful() && task.getResult() != null) {
            service.lastLocation = task.getResult();
        } else
            Log.w("resPOINT", "Failed to get location.");
    }

}
