// Stand-in for the map SDK's BelrotroMapStyle: the base map style, passed on as swigValue.
package org.belrotro.services;

public enum BelrotroMapStyle {
  STANDARD_DAY;

  public int swigValue() {
    return ordinal();
  }
}
