/*
 * Once the map first reports it is stable, this installs a second map listener. On each map move,
 * that listener reads the map's focal point and passes it as a Location to the routing page's
 * updateMarker, but only after a start marker exists.
 */
package app.pages;

import android.location.Location;
import android.location.LocationManager;

import org.belrotro.core.LngLat;
import org.belrotro.ui.MapEventListener;

public class MapLocationReporter extends MapEventListener {
    public final RoutingPage mapScreen;

    public MapLocationReporter(RoutingPage mapScreen) {
        this.mapScreen = mapScreen;
    }
    @Override
    public void onMapStable() {
        super.onMapStable();
        this.mapScreen.mapView.setMapEventListener(new MapEventListener() {
            @Override
            public void onMapMoved() {
                super.onMapMoved();
                mapScreen.page.runOnUiThread(() -> {
                    try {
                        if (mapScreen.startMarker != null) {
                            LngLat xy = mapScreen.mapView.getFocalPointPosition();
                            // The focal point's Y is the latitude and its X the longitude. Any
                            // exception during the update is swallowed, so a map move cannot crash
                            // the UI thread.
                            Location loc = new Location(LocationManager.PASSIVE_PROVIDER);
                            loc.setLatitude(xy.getY());
                            loc.setLongitude(xy.getX());
                            mapScreen.updateMarker(loc);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                });
            }
        });
    }
}
