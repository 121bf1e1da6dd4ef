// Stand-in for the map SDK's Line: a line through points, drawn with its style.
package org.belrotro.vectorelements;

import org.belrotro.core.LngLatVector;
import org.belrotro.geometry.LineGeom;
import org.belrotro.styles.LineStyle;

public class Line extends Element {
  private final LineGeom geometry;
  private LineStyle style;

  public Line(LineGeom geometry, LineStyle style) {
    this.geometry = geometry;
    this.style = style;
  }

  public LngLatVector getPoses() {
    return geometry.getPoses();
  }

  public LineStyle getStyle() {
    return style;
  }

  public void setStyle(LineStyle style) {
    this.style = style;
  }
}
