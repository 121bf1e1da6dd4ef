/*
 * Ends tracking when its notification action fires. It cancels the notification whose id arrives
 * in the intent, stops the location and activity detection services, and stores STILL as the
 * user's detected activity type. It then flushes the route tracker with a StopTrackingTask, whose
 * callback dispatches the resulting trip as event 4 through the EventDispatcher.
 */
package ir.dalnofen.bike.services.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.util.ViewHelper;

import app.api.callback.TripSummaryCallback;
import app.api.callback.StopTrackingTask;
import app.tracking.core.RouteTracker;
import app.tracking.core.EventDispatcher;

import ir.dalnofen.bike.services.android.motion.BackgroundDetectedActivitiesService;

import com.google.android.gms.location.DetectedActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the notification id from the intent.
        int id = intent.getIntExtra("notificationId", 0);
        //cancel notification
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the intent has no notificationId extra, the id defaults to 0 and notification 0 is
        // cancelled.
        nManager.cancel(id);

        TripSummaryCallback summaryCallback = trip -> EventDispatcher.getInstance().dispatch(4, new Object[]{trip});


        Intent locationTrackingIntent = new Intent(context, LocationUpdatesService.class);
        context.stopService(locationTrackingIntent);
        Intent activityTrackingIntent = new Intent(context, BackgroundDetectedActivitiesService.class);
        context.stopService(activityTrackingIntent);

        ViewHelper.putPrefInt(context, "userDetectedActivityType", DetectedActivity.STILL);
        // Listeners receive the trip as the only element of the event's argument array.
        RouteTracker.getInstance().flushTracking(context, new StopTrackingTask(context, summaryCallback));
    }
}
