/*
 * Stand-in for the map SDK's MarkerStyle: the bitmap of a marker, its width in dp and its anchor,
 * each of x and y from -1 to 1 across the bitmap (x to the right, y up).
 */
package org.belrotro.styles;

import org.belrotro.graphics.Bitmap;

public class MarkerStyle {
  public final Bitmap bitmap;
  public final float size;
  public final float anchorPointX;
  public final float anchorPointY;

  MarkerStyle(Bitmap bitmap, float size, float anchorPointX, float anchorPointY) {
    this.bitmap = bitmap;
    this.size = size;
    this.anchorPointX = anchorPointX;
    this.anchorPointY = anchorPointY;
  }
}
