/*
 * Stand-in for Play services' ActivityRecognitionClient. The device's detections can't be had, so
 * it reports what it is given: it keeps the registered PendingIntents, and deliver() sends each of
 * them the given activity as extras that ActivityRecognitionResult.extractResult reads.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionClient {
  private static final List<PendingIntent> registered = new ArrayList<>();

  public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
    registered.remove(callbackIntent);
    registered.add(callbackIntent);
    return Tasks.forResult(null);
  }

  public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
    registered.remove(callbackIntent);
    return Tasks.forResult(null);
  }

  public static void deliver(Context context, DetectedActivity activity) throws PendingIntent.CanceledException {
    Intent extras = new Intent();
    extras.putExtra(ActivityRecognitionResult.EXTRA_TYPE, activity.getType());
    extras.putExtra(ActivityRecognitionResult.EXTRA_CONFIDENCE, activity.getConfidence());
    for (PendingIntent pendingIntent : new ArrayList<>(registered))
      pendingIntent.send(context, 0, extras);
  }
}
