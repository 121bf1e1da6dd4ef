// Stand-in for the map SDK's LineStyle: the colour and the width in dp a line is drawn with.
package org.belrotro.styles;

public class LineStyle {
  public final int color;
  public final float width;

  LineStyle(int color, float width) {
    this.color = color;
    this.width = width;
  }
}
