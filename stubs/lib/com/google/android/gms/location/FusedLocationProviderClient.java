/*
 * Stand-in for Play services' FusedLocationProviderClient: hands on to Android's LocationManager.
 * The last location is the newest last known fix of any provider; live updates come from the GPS
 * provider for PRIORITY_HIGH_ACCURACY and from the network provider otherwise, one fix per result.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  public FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Location> getLastLocation() {
    Location newest = null;
    try {
      for (String provider : locationManager.getAllProviders()) {
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null && (newest == null || location.getTime() > newest.getTime()))
          newest = location;
      }
    } catch (SecurityException e) {
      return Tasks.forException(e);
    }
    return Tasks.forResult(newest);
  }

  public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
    // High accuracy listens to GPS alone and every other priority to the network provider. The
    // real client fuses sources and, for PRIORITY_NO_POWER, requests no fixes of its own.
    String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    // One fix per result, where the real client can batch several.
    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    try {
      locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
    } catch (SecurityException | IllegalArgumentException e) {
      return Tasks.forException(e);
    }
    listeners.put(callback, listener);
    return Tasks.forResult(null);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null)
      locationManager.removeUpdates(listener);
    return Tasks.forResult(null);
  }
}
