/*
 * Gets device locations through the fused location provider, corrects them against a route,
 * publishes them, and answers one-off location and speed queries. The fused client is static and
 * shared by all callers. requestLocation creates it, so requestSpeed depends on requestLocation
 * having run first. handleLocation is the per-update path: it snaps the point, writes the snapped
 * coordinates back into the same Location, then dispatches it through EventDispatcher.
 */
package ir.dalnofen.bike.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.locationtech.jts.geom.LineString;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import app.api.callback.TrackingUtils;
import app.tracking.core.EventDispatcher;
import app.tracking.core.RouteTracker;

import ir.dalnofen.bike.pages.LaunchPage;

public class LocationTracker {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public static volatile LocationTracker instance;

    /**
     * Must be set before handleLocation runs, because route loading and the free-route check both
     * read it.
     */
    public Context context;
    public static FusedLocationProviderClient fusedClient;
    public static LocationCallback locationCallback;
    public static LocationRequest locationRequest;

    /**
     * Lazy singleton: the first unsynchronized read keeps later calls lock-free, and the second
     * read inside the lock stops two threads from both creating an instance.
     */
    public static LocationTracker getInstance() {
        LocationTracker result = instance;
        if (result == null) {
            synchronized (LocationTracker.class) {
                result = instance;
                if (result == null) {
                    instance = result = new LocationTracker();
                }
            }
        }
        return result;
    }

    /**
     * Requires fusedClient to be already set by requestLocation. Reports the last known speed in
     * whole km/h, and calls nothing when the task fails or no location is cached.
     */
    public static void requestSpeed(final SpeedListener listener) {
        fusedClient.getLastLocation().addOnCompleteListener(task -> {
            if (task.isSuccessful()  && task.getResult() != null) {
                Location location = task.getResult();
                if (location != null) {
                    // m/s to km/h
                    int speed = (int) (location.getSpeed() * 3600 / 1000);
                    listener.onSpeed(speed);
                }
            }
        });
    }

    /**
     * Mutates loc in place. When snapping returns a point, its latitude and longitude replace the
     * raw fix; when it returns null, the raw fix is dispatched unchanged.
     */
    public final void handleLocation(Location loc) {

        LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());

        // The route is loaded on every update, but only the snapToRoute branch uses it.
        LineString route = RouteTracker.getInstance().loadRoute(context);

        LatLng corrected;
        // A free route uses snapPoint with no route argument; otherwise snapToRoute receives the
        // loaded route.
        if (TrackingUtils.isFreeRoute(context))
            corrected = RouteTracker.getInstance().snapPoint(context, point);
        else
            corrected = RouteTracker.getInstance().snapToRoute(context, point, route);

        if (corrected != null) {
            loc.setLatitude(corrected.latitude);
            loc.setLongitude(corrected.longitude);
        }

        // The location is sent as the single element of the argument array under event code 3.
        EventDispatcher.getInstance().dispatch(3, new Object[]{loc});
    }

    /**
     * Delivers one location to the listener: the cached last location if there is one, otherwise
     * the first live fix. When neither permission is granted, it only requests both and returns,
     * so the listener is not called on that path. A failed task also delivers nothing.
     */
    public static void requestLocation(final LaunchPage page, final LocationListener listener) {

        if (fusedClient == null)
            fusedClient = LocationServices.getFusedLocationProviderClient(page);

        // Either fine or coarse permission is enough, so the prompt appears only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(page, new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 1);
        } else {
            fusedClient.getLastLocation().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Location loc = task.getResult();
                    if (loc != null) {
                        listener.onLocation(loc);
                    } else {
                        if (fusedClient == null)
                            fusedClient = LocationServices.getFusedLocationProviderClient(page);

                        // no last known location: fall back to live updates, and the first fix
                        // goes to the listener
                        if (ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            FusedLocationProviderClient client = fusedClient;
                            // Requests high-accuracy updates every 1000 ms. The callback removes
                            // itself before forwarding, so only the first result reaches the
                            // listener. Looper.myLooper() is the looper of the thread running this
                            // completion listener.
                            client.requestLocationUpdates(LocationRequest.create().setInterval(1000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult result) {
                                    client.removeLocationUpdates(this);
                                    listener.onLocation(result.getLastLocation());
                                }
                            }, Looper.myLooper());
                        }
                    }
                }
            });
        }
    }

    /**
     * Straight-line distance from the platform's Location.distanceTo, truncated to whole meters,
     * so 152.8 m returns 152. The coordinates are copied into throwaway Location objects because
     * distanceTo works on Location instances.
     */
    public static int distanceMeters(LatLng p1, LatLng p2) {
        Location l1 = new Location(LocationManager.PASSIVE_PROVIDER);
        l1.setLatitude(p1.latitude);
        l1.setLongitude(p1.longitude);
        Location l2 = new Location(LocationManager.PASSIVE_PROVIDER);
        l2.setLatitude(p2.latitude);
        l2.setLongitude(p2.longitude);
        return (int) l1.distanceTo(l2);
    }

    /**
     * Applies the same checks and km/h conversion as requestSpeed, but to a task the caller
     * already holds, so it needs no fusedClient.
     */
    public static void deliverSpeed(final SpeedListener listener, Task<Location> task) {
        if (task.isSuccessful()  && task.getResult() != null) {
            Location location = task.getResult();
            if (location != null) {
                // m/s to km/h
                int speed = (int) (location.getSpeed() * 3600 / 1000);
                listener.onSpeed(speed);
            }
        }
    }

    /**
     * Receives speed in whole km/h, truncated toward zero.
     */
    public interface SpeedListener {
        void onSpeed(int speed);
    }

    public interface LocationListener {
        void onLocation(Location location);
    }
}
