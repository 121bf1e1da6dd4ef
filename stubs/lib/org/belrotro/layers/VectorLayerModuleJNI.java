/*
 * Stand-in for the map SDK's native VectorLayer calls: plain Java over the HandleTable, where the
 * pointer is the key of the layer's state.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;

public class VectorLayerModuleJNI {
  public static String VectorLayer_getClassName(long cPtr, VectorLayer self) {
    return HandleTable.className(cPtr);
  }

  public static Object VectorLayer_getManagerObject(long cPtr, VectorLayer self) {
    return HandleTable.peer(cPtr);
  }

  public static long VectorLayer_swigGetRawPtr(long cPtr, VectorLayer self) {
    return cPtr;
  }

  public static void delete_VectorLayer(long cPtr) {
    HandleTable.remove(cPtr);
  }

  public static long VectorLayer_getVectorElementEventListener(long cPtr, VectorLayer self) {
    return HandleTable.layer(cPtr).listener;
  }

  public static void VectorLayer_setVectorElementEventListener(long cPtr, VectorLayer self, long listenerPtr, VectorElementEventListener listener) {
    HandleTable.layer(cPtr).listener = listenerPtr;
  }
}
