// Stand-in for the map SDK's Bounds: the box between two corner points.
package org.belrotro.core;

public class Bounds {
  public final LngLat min;
  public final LngLat max;

  public Bounds(LngLat min, LngLat max) {
    this.min = min;
    this.max = max;
  }
}
