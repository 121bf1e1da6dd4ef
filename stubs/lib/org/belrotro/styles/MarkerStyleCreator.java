/*
 * Stand-in for the map SDK's MarkerStyleCreator: builds a MarkerStyle. The anchor starts at the
 * bottom centre, where a pin points. Markers are drawn flat and without animation, so those two
 * settings are not kept.
 */
package org.belrotro.styles;

import org.belrotro.graphics.Bitmap;

public class MarkerStyleCreator {
  private Bitmap bitmap;
  private float size;
  private float anchorPointX;
  private float anchorPointY = -1;

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setSize(float size) {
    this.size = size;
  }

  public void setAnchorPointX(float anchorPointX) {
    this.anchorPointX = anchorPointX;
  }

  public void setAnchorPointY(float anchorPointY) {
    this.anchorPointY = anchorPointY;
  }

  public void setAnimationStyle(AnimationStyle animationStyle) {
  }

  public void setOrientationMode(MarkerOrientation orientationMode) {
  }

  public MarkerStyle buildStyle() {
    return new MarkerStyle(bitmap, size, anchorPointX, anchorPointY);
  }
}
