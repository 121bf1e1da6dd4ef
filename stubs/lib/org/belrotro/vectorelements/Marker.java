// Stand-in for the map SDK's Marker: a bitmap at a point, turned by a rotation in degrees.
package org.belrotro.vectorelements;

import org.belrotro.core.LngLat;
import org.belrotro.styles.MarkerStyle;

public class Marker extends Element {
  private LngLat pos;
  private final MarkerStyle style;
  private float rotation;

  public Marker(LngLat pos, MarkerStyle style) {
    this.pos = pos;
    this.style = style;
  }

  public LngLat getPos() {
    return pos;
  }

  public void setPos(LngLat pos) {
    this.pos = pos;
  }

  public MarkerStyle getStyle() {
    return style;
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }
}
