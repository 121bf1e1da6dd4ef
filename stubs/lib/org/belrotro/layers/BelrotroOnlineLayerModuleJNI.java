/*
 * Stand-in for the map SDK's native BelrotroOnlineLayer calls: plain Java over the HandleTable,
 * where the pointer is the key of the layer's state.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;

public class BelrotroOnlineLayerModuleJNI {
  public static String BelrotroOnlineLayer_getClassName(long cPtr, BelrotroOnlineLayer self) {
    return HandleTable.className(cPtr);
  }

  public static Object BelrotroOnlineLayer_getManagerObject(long cPtr, BelrotroOnlineLayer self) {
    return HandleTable.peer(cPtr);
  }

  public static long BelrotroOnlineLayer_swigGetRawPtr(long cPtr, BelrotroOnlineLayer self) {
    return cPtr;
  }

  public static void delete_BelrotroOnlineLayer(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
