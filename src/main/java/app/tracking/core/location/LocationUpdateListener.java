package app.tracking.core.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.pages.RoutingPage;

/**
 * Moves the routing page's start marker with each new fix while the start point is being chosen.
 */
public class LocationUpdateListener implements LocationListener {

    public final RoutingPage page;

    public LocationUpdateListener(RoutingPage page) {
        this.page = page;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!page.selectingStart)
            page.updateMarker(location);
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
