/*
 * Stand-in for the map SDK's native TileLayer calls: plain Java over the HandleTable, where the
 * pointer is the key of the layer's state.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;

public class TileLayerModuleJNI {
  public static String TileLayer_getClassName(long cPtr, TileLayer self) {
    return HandleTable.className(cPtr);
  }

  public static Object TileLayer_getManagerObject(long cPtr, TileLayer self) {
    return HandleTable.peer(cPtr);
  }

  public static long TileLayer_swigGetRawPtr(long cPtr, TileLayer self) {
    return cPtr;
  }

  public static void delete_TileLayer(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
