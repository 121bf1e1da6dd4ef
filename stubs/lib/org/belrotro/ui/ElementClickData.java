/*
 * Stand-in for the map SDK's ElementClickData: the element the map view found under a tap. It is
 * plain Java, so getCPtr gives 0 and the native layer takes the object itself.
 */
package org.belrotro.ui;

import org.belrotro.vectorelements.Element;

public class ElementClickData {
  private final ClickType clickType;
  private final Element vectorElement;

  ElementClickData(ClickType clickType, Element vectorElement) {
    this.clickType = clickType;
    this.vectorElement = vectorElement;
  }

  public static long getCPtr(ElementClickData obj) {
    return 0;
  }

  public ClickType getClickType() {
    return clickType;
  }

  public Element getVectorElement() {
    return vectorElement;
  }
}
