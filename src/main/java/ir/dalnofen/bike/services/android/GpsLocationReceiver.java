/*
 * Broadcast receiver that, on each broadcast it receives, checks whether the GPS location provider
 * is enabled and sends that flag as event 1 through the shared EventDispatcher.
 */
package ir.dalnofen.bike.services.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.tracking.core.EventDispatcher;

public class GpsLocationReceiver extends BroadcastReceiver {

    public Context context;

    //Check if gps is open or not
    public void checkGpsStatus() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Listeners of event 1 find the flag at index 0 of this one-element argument array.
        Boolean[] args = new Boolean[1];
        args[0] = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        EventDispatcher.getInstance().dispatch(1, args);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        checkGpsStatus();//Check the Gps status
    }
}
