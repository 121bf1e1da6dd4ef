/*
 * Starts the tracking services when a broadcast arrives, but only if the stored
 * is_tracking_mode_active preference is true. Otherwise it returns without doing anything.
 */
package ir.dalnofen.bike.services.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.util.ViewHelper;

import app.api.callback.TrackingUtils;

public class SystemBootStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ViewHelper.getPrefBoolean(context, "is_tracking_mode_active")) {
            return;
        }

        // Resume tracking since tracking mode was active.
        TrackingUtils.startTrackingServices(context);
    }
}
