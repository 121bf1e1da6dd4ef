// Stand-in for Play services' LocationServices: hands out a fused location client for a context.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public class LocationServices {
  public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
    return new FusedLocationProviderClient(activity);
  }

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
