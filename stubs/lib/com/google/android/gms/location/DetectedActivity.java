// Stand-in for Play services' DetectedActivity: an activity type and its confidence (0-100).
package com.google.android.gms.location;

/**
 * Unlike the Play services class, this one is not Parcelable.
 */
public class DetectedActivity {
  public static final int IN_VEHICLE = 0;
  public static final int ON_BICYCLE = 1;
  public static final int ON_FOOT = 2;
  public static final int STILL = 3;
  public static final int UNKNOWN = 4;
  public static final int TILTING = 5;
  public static final int WALKING = 7;
  public static final int RUNNING = 8;

  private final int type;
  private final int confidence;

  public DetectedActivity(int type, int confidence) {
    this.type = type;
    this.confidence = confidence;
  }

  public int getType() {
    return type;
  }

  public int getConfidence() {
    return confidence;
  }
}
