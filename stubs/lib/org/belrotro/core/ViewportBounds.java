// Stand-in for the map SDK's ViewportBounds: the box between two points on the map view.
package org.belrotro.core;

public class ViewportBounds {
  public final ViewportPosition min;
  public final ViewportPosition max;

  public ViewportBounds(ViewportPosition min, ViewportPosition max) {
    this.min = min;
    this.max = max;
  }
}
