// Stand-in for Play services' LocationRequest: keeps the update interval and the priority.
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

  private long interval = 3600000;
  private long fastestInterval = 600000;
  private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public long getInterval() {
    return interval;
  }

  public LocationRequest setFastestInterval(long millis) {
    fastestInterval = millis;
    return this;
  }

  /**
   * Any int is kept in this stub; Play services throws IllegalArgumentException for an unknown
   * priority.
   */
  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public int getPriority() {
    return priority;
  }
}
