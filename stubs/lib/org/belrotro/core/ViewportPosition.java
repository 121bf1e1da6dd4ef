// Stand-in for the map SDK's ViewportPosition: a point on the map view, in pixels.
package org.belrotro.core;

public class ViewportPosition {
  public final float x;
  public final float y;

  public ViewportPosition(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
