// Stand-in for the map SDK's LngLat: a point, x the longitude and y the latitude, in degrees.
package org.belrotro.core;

public class LngLat {
  private final double x;
  private final double y;

  public LngLat(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
