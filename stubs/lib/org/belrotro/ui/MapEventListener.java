// Stand-in for the map SDK's MapEventListener: the map view calls these; both do nothing here.
package org.belrotro.ui;

public class MapEventListener {
  public void onMapMoved() {
  }

  public void onMapStable() {
  }
}
