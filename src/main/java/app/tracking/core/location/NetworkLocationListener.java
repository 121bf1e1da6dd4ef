package app.tracking.core.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps network fixes coming, so the network provider holds a recent last known location; the
 * fixes themselves are not used here.
 */
public class NetworkLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
