/*
 * Stand-in for the map SDK's native VectorTileLayer calls: plain Java over the HandleTable, where
 * the pointer is the key of the layer's state.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;

public class VectorTileLayerModuleJNI {
  public static String VectorTileLayer_getClassName(long cPtr, VectorTileLayer self) {
    return HandleTable.className(cPtr);
  }

  public static Object VectorTileLayer_getManagerObject(long cPtr, VectorTileLayer self) {
    return HandleTable.peer(cPtr);
  }

  public static long VectorTileLayer_swigGetRawPtr(long cPtr, VectorTileLayer self) {
    return cPtr;
  }

  public static void delete_VectorTileLayer(long cPtr) {
    HandleTable.remove(cPtr);
  }

  public static long VectorTileLayer_getTileCacheCapacity(long cPtr, VectorTileLayer self) {
    return HandleTable.layer(cPtr).tileCacheCapacity;
  }

  public static void VectorTileLayer_setTileCacheCapacity(long cPtr, VectorTileLayer self, long capacity) {
    HandleTable.layer(cPtr).tileCacheCapacity = capacity;
  }
}
