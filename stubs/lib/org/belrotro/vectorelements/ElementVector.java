/*
 * Stand-in for the map SDK's ElementVector: a list of elements. It is plain Java, so getCPtr gives
 * 0 and the native layer takes the object itself; a vector that native code hands back by pointer
 * is taken out of the HandleTable by the (long, boolean) constructor.
 */
package org.belrotro.vectorelements;

import java.util.ArrayList;
import java.util.List;

import org.belrotro.core.HandleTable;

public class ElementVector {
  public final List<Element> elements;

  public ElementVector() {
    elements = new ArrayList<>();
  }

  public ElementVector(long cPtr, boolean cMemoryOwn) {
    elements = ((ElementVector) HandleTable.remove(cPtr)).elements;
  }

  public static long getCPtr(ElementVector obj) {
    return 0;
  }

  public void add(Element element) {
    elements.add(element);
  }
}
