/*
 * Keeps the compass view's rotation equal to the map bearing by updating it on the UI thread after
 * every map move.
 */
package app.tracking;

import org.belrotro.ui.MapEventListener;

public class CompassRotationListener extends MapEventListener {
    public final TrackingPage screen;

    public CompassRotationListener(TrackingPage screen) {
        this.screen = screen;
    }

    @Override
    public void onMapMoved() {
        super.onMapMoved();
        screen.page.runOnUiThread(() -> screen.compassView.setRotation(screen.mapView.getBearing()));
    }
}
