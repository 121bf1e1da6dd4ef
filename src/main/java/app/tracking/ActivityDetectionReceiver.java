package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;

//Receives activity detection broadcasts and passes the detected type to the tracking page
public class ActivityDetectionReceiver extends BroadcastReceiver {
    public final TrackingPage screen;

    public ActivityDetectionReceiver(TrackingPage screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. A missing "type" extra falls back to 3, which is passed to
        // setDriveModeIcon like any detected type.
        if("bike_activity_detection_intent".equals(intent.getAction())) {
            int type = intent.getIntExtra("type", DetectedActivity.STILL);
            screen.setDriveModeIcon(type);
        }
    }
}
