// Stand-in for Play services' LocationCallback: the client calls onLocationResult; it does nothing here.
package com.google.android.gms.location;

public class LocationCallback {
  public void onLocationResult(LocationResult result) {
  }
}
