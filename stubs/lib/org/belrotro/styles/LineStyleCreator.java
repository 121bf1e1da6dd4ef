/*
 * Stand-in for the map SDK's LineStyleCreator: builds a LineStyle from a colour and a width. The
 * map view draws lines in plain colour, so a bitmap and its stretch are not kept.
 */
package org.belrotro.styles;

import org.belrotro.graphics.ARGB;
import org.belrotro.graphics.Bitmap;

public class LineStyleCreator {
  private int color;
  private float width;

  public void setColor(ARGB color) {
    this.color = color.color;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public void setBitmap(Bitmap bitmap) {
  }

  public void setStretchFactor(float stretchFactor) {
  }

  public LineStyle buildStyle() {
    return new LineStyle(color, width);
  }
}
