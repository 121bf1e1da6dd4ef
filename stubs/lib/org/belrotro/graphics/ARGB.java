// Stand-in for the map SDK's ARGB: a colour as an Android colour int.
package org.belrotro.graphics;

public class ARGB {
  public final int color;

  public ARGB(int color) {
    this.color = color;
  }
}
