// Stand-in for Play services' ActivityRecognitionResult: the activity an intent's extras carry.
package com.google.android.gms.location;

import android.content.Intent;

public class ActivityRecognitionResult {
  static final String EXTRA_TYPE = "com.google.android.gms.location.EXTRA_ACTIVITY_TYPE";
  static final String EXTRA_CONFIDENCE = "com.google.android.gms.location.EXTRA_ACTIVITY_CONFIDENCE";

  private final DetectedActivity mostProbable;

  private ActivityRecognitionResult(DetectedActivity mostProbable) {
    this.mostProbable = mostProbable;
  }

  public static boolean hasResult(Intent intent) {
    return intent != null && intent.hasExtra(EXTRA_TYPE);
  }

  public static ActivityRecognitionResult extractResult(Intent intent) {
    if (!hasResult(intent))
      return null;
    // Only one activity comes back, while the real result also lists each probable activity and a
    // time.
    return new ActivityRecognitionResult(new DetectedActivity(intent.getIntExtra(EXTRA_TYPE, DetectedActivity.UNKNOWN),
        intent.getIntExtra(EXTRA_CONFIDENCE, 0)));
  }

  public DetectedActivity getMostProbableActivity() {
    return mostProbable;
  }
}
