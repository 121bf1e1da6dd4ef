// Stand-in for the map SDK's MarkerOrientation: how a marker lies; the map view draws all flat.
package org.belrotro.styles;

public enum MarkerOrientation {
  GROUND
}
