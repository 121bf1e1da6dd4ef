/*
 * Stand-in for the map SDK's native VectorElementLayer calls: plain Java over the HandleTable,
 * where the pointer is the key of the layer's state.
 */
package org.belrotro.layers;

import java.util.List;

import org.belrotro.core.HandleTable;
import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.ElementVector;

/**
 * Each call looks up the layer state under cPtr and edits its element list in place; getAll copies
 * that list into a new ElementVector, registered under its own pointer.
 */
public class VectorElementLayerModuleJNI {
  public static String VectorElementLayer_getClassName(long cPtr, VectorElementLayer self) {
    return HandleTable.className(cPtr);
  }

  public static Object VectorElementLayer_getManagerObject(long cPtr, VectorElementLayer self) {
    return HandleTable.peer(cPtr);
  }

  public static long VectorElementLayer_swigGetRawPtr(long cPtr, VectorElementLayer self) {
    return cPtr;
  }

  public static void delete_VectorElementLayer(long cPtr) {
    HandleTable.remove(cPtr);
  }

  public static void VectorElementLayer_add(long cPtr, VectorElementLayer self, long elementPtr, Element element) {
    HandleTable.layer(cPtr).elements.add(element);
  }

  public static void VectorElementLayer_addAll(long cPtr, VectorElementLayer self, long elementsPtr, ElementVector elements) {
    HandleTable.layer(cPtr).elements.addAll(elements.elements);
  }

  public static void VectorElementLayer_clear(long cPtr, VectorElementLayer self) {
    HandleTable.layer(cPtr).elements.clear();
  }

  /** Hands a copy back under a new pointer, which the ElementVector(long, boolean) wrapper takes. */
  public static long VectorElementLayer_getAll(long cPtr, VectorElementLayer self) {
    ElementVector all = new ElementVector();
    all.elements.addAll(HandleTable.layer(cPtr).elements);
    return HandleTable.add(all);
  }

  public static boolean VectorElementLayer_remove(long cPtr, VectorElementLayer self, long elementPtr, Element element) {
    return HandleTable.layer(cPtr).elements.remove(element);
  }

  public static boolean VectorElementLayer_removeAll(long cPtr, VectorElementLayer self, long elementsPtr, ElementVector elements) {
    return HandleTable.layer(cPtr).elements.removeAll(elements.elements);
  }

  public static void VectorElementLayer_setAll(long cPtr, VectorElementLayer self, long elementsPtr, ElementVector elements) {
    List<Element> all = HandleTable.layer(cPtr).elements;
    all.clear();
    all.addAll(elements.elements);
  }
}
