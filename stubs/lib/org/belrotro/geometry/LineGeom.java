// Stand-in for the map SDK's LineGeom: the points of a line.
package org.belrotro.geometry;

import org.belrotro.core.LngLatVector;

public class LineGeom {
  private final LngLatVector poses;

  public LineGeom(LngLatVector poses) {
    this.poses = poses;
  }

  public LngLatVector getPoses() {
    return poses;
  }
}
