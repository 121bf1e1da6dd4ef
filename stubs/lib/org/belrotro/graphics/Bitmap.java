// Stand-in for the map SDK's bitmap type: wraps the Android bitmap the map view draws.
package org.belrotro.graphics;

public class Bitmap {
  public final android.graphics.Bitmap androidBitmap;

  public Bitmap(android.graphics.Bitmap androidBitmap) {
    this.androidBitmap = androidBitmap;
  }
}
