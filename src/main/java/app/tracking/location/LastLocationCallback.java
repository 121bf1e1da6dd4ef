package app.tracking.location;

import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import b.e.a.b.p.c_2;
import b.e.a.b.p.g_2;

import ir.dalnofen.bike.services.android.LocationUpdatesService;

/**
 * Stores a location fix on the service passed in, when the task yields one.
 */
public class LastLocationCallback implements c_2<Location> {

    public final LocationUpdatesService service;

    public LastLocationCallback(LocationUpdatesService service) {
        this.service = service;
    }

    @Override
    public void a(@NonNull g_2<Location> task) {
        // When task.d() is false or task.b() is null, service.lastLocation keeps its previous
        // value and only a warning is logged.
        if (task.d() && task.b() != null) {
            service.lastLocation = task.b();
        } else
            Log.w("resPOINT", "Failed to get location.");
    }

}
