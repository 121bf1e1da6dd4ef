/*
 * Fetches the current tracking from the server and saves the returned JSON under
 * current_tracking_steps. Then, on the UI thread, it drops the cached route and reloads it, so
 * RouteTracker picks up the new steps and parameters before callback runs. launchPage must be set
 * first, since the reply is handled through it.
 */
package app.tracking.core;

import android.content.Context;

import app.api.callback.TrackingUtils;
import app.callback.DoneCallback;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

public class TrackingStarter {

    public LaunchPage launchPage;

    public final void startTracking(Context context, DoneCallback callback) {

        TrackingUtils.fetchCurrentTracking(context, (info, value) -> {

            ViewHelper.putPrefString(context, "current_tracking_steps", value);

            // reset route tracker and reload the route from the saved steps
            launchPage.runOnUiThread(() -> {
                RouteTracker.route = null;
                RouteTracker.getInstance().loadRoute(context);

                callback.onDone();
            });
        });
    }

}
