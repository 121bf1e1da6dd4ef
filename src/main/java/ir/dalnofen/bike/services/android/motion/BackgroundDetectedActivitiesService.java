/*
 * One service both requests and receives activity detections. A start without a recognition result
 * registers a PendingIntent that restarts this same service every ten seconds. Each start that
 * carries a result is then handled as a detection. The PendingIntent is made at most once per
 * service instance and is unregistered in onDestroy.
 */
package ir.dalnofen.bike.services.android.motion;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.util.ViewHelper;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Asks for activity detections while a ride is tracked. Each detection's most probable type is
 * kept in pref userDetectedActivityType and sent to the tracking page as a local
 * bike_activity_detection_intent broadcast with the extra "type".
 */
public class BackgroundDetectedActivitiesService extends Service {

    public PendingIntent detectionIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, falls to the else branch, which registers
        // updates again when this instance has none yet.
        if (intent != null && ActivityRecognitionResult.hasResult(intent)) {
            DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
            ViewHelper.putPrefInt(this, "userDetectedActivityType", activity.getType());
            Intent detected = new Intent("bike_activity_detection_intent");
            detected.putExtra("type", activity.getType());
            LocalBroadcastManager.getInstance(this).sendBroadcast(detected);
        } else if (detectionIntent == null) {
            // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent for this service. The
            // flag is mutable so the recognition service can add its result to the intent it
            // starts.
            detectionIntent = PendingIntent.getService(this, 0, new Intent(this, BackgroundDetectedActivitiesService.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            ActivityRecognition.getClient(this).requestActivityUpdates(10000, detectionIntent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (detectionIntent != null)
            ActivityRecognition.getClient(this).removeActivityUpdates(detectionIntent);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
