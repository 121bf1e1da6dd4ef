// Stand-in for the map SDK's BitmapUtils: wraps an Android bitmap as the SDK's bitmap.
package org.belrotro.utils;

import org.belrotro.graphics.Bitmap;

public class BitmapUtils {
  public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
    return new Bitmap(bitmap);
  }
}
