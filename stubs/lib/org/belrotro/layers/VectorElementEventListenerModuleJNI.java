/*
 * Stand-in for the map SDK's native VectorElementEventListener calls: plain Java over the
 * HandleTable, whose entry keeps the connected Java listener as its peer.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;
import org.belrotro.ui.ElementClickData;

public class VectorElementEventListenerModuleJNI {
  public static long new_VectorElementEventListener() {
    return HandleTable.add(new HandleTable.Entry("VectorElementEventListener"));
  }

  public static void VectorElementEventListener_director_connect(VectorElementEventListener self, long cPtr, boolean cMemoryOwn, boolean weakGlobal) {
    ((HandleTable.Entry) HandleTable.get(cPtr)).peer = self;
  }

  /** Nothing to do: ownership is only the Java flag here. */
  public static void VectorElementEventListener_change_ownership(VectorElementEventListener self, long cPtr, boolean takeOwnership) {
  }

  /** The base listener handles no click. */
  public static boolean VectorElementEventListener_onVectorElementClicked(long cPtr, VectorElementEventListener self, long dataPtr, ElementClickData data) {
    return false;
  }

  public static boolean VectorElementEventListener_onVectorElementClickedSwigExplicitVectorElementEventListener(long cPtr, VectorElementEventListener self, long dataPtr, ElementClickData data) {
    return false;
  }

  public static String VectorElementEventListener_getClassName(long cPtr, VectorElementEventListener self) {
    return HandleTable.className(cPtr);
  }

  public static Object VectorElementEventListener_getManagerObject(long cPtr, VectorElementEventListener self) {
    return HandleTable.peer(cPtr);
  }

  public static long VectorElementEventListener_swigGetRawPtr(long cPtr, VectorElementEventListener self) {
    return cPtr;
  }

  public static void delete_VectorElementEventListener(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
