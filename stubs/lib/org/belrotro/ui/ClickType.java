// Stand-in for the map SDK's ClickType: the map view reports single taps.
package org.belrotro.ui;

public enum ClickType {
  CLICK_TYPE_SINGLE
}
