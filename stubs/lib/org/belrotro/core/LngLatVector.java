// Stand-in for the map SDK's LngLatVector: a list of points, whose size is a long.
package org.belrotro.core;

import java.util.ArrayList;
import java.util.List;

public class LngLatVector {
  private final List<LngLat> points = new ArrayList<>();

  public void add(LngLat point) {
    points.add(point);
  }

  public long size() {
    return points.size();
  }

  public LngLat get(int index) {
    return points.get(index);
  }
}
