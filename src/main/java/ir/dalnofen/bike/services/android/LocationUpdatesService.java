/*
 * Each start of the service refills LocationTracker's static fused client, request and callback.
 * Then, only when fine-location permission is granted, it asks once for the last known fix and
 * subscribes to repeated updates delivered on the main looper. onDestroy unsubscribes whatever
 * callback the static field holds at that moment.
 */
package ir.dalnofen.bike.services.android;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.tracking.location.LastLocationCallback;
import app.tracking.location.LocationFailureListener;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import ir.dalnofen.bike.location.LocationForwarder;
import ir.dalnofen.bike.location.LocationTracker;

/**
 * Keeps location fixes coming while a ride is tracked: each fix goes through LocationTracker
 * (snapping, event 3), and the last known fix is kept in lastLocation.
 */
public class LocationUpdatesService extends Service {

    public Location lastLocation;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.context = getApplicationContext();
        LocationTracker.fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // High accuracy, with both the interval and the fastest interval at 1000 ms, so updates
        // are requested about once a second.
        LocationTracker.locationRequest = LocationRequest.create().setInterval(1000).setFastestInterval(1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationTracker.locationCallback = new LocationForwarder(tracker);
        // Without the permission nothing is requested, but the static fields above are still set
        // and the service stays sticky.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationTracker.fusedClient.getLastLocation().addOnCompleteListener(new LastLocationCallback(this))
                    .addOnFailureListener(new LocationFailureListener(this));
            LocationTracker.fusedClient.requestLocationUpdates(LocationTracker.locationRequest, LocationTracker.locationCallback, Looper.getMainLooper());
        }
        // START_STICKY has the system recreate the service if it is killed, and onStartCommand
        // then runs again and sets everything up anew.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (LocationTracker.fusedClient != null && LocationTracker.locationCallback != null)
            LocationTracker.fusedClient.removeLocationUpdates(LocationTracker.locationCallback);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
