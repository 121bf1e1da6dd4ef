/*
 * Stand-in for the map SDK's native RedrawRequestListener calls: plain Java over the
 * HandleTable, whose entry keeps the connected Java listener as its peer.
 */
package org.belrotro.renderers;

import org.belrotro.core.HandleTable;

public class RedrawRequestListenerModuleJNI {
  public static long new_RedrawRequestListener() {
    return HandleTable.add(new HandleTable.Entry("RedrawRequestListener"));
  }

  public static void RedrawRequestListener_director_connect(RedrawRequestListener self, long cPtr, boolean cMemoryOwn, boolean weakGlobal) {
    ((HandleTable.Entry) HandleTable.get(cPtr)).peer = self;
  }

  /** Nothing to do: ownership is only the Java flag here. */
  public static void RedrawRequestListener_change_ownership(RedrawRequestListener self, long cPtr, boolean takeOwnership) {
  }

  /** Nothing to do: the map view redraws on every frame. */
  public static void RedrawRequestListener_onRedrawRequested(long cPtr, RedrawRequestListener self) {
  }

  public static void RedrawRequestListener_onRedrawRequestedSwigExplicitRedrawRequestListener(long cPtr, RedrawRequestListener self) {
  }

  public static String RedrawRequestListener_getClassName(long cPtr, RedrawRequestListener self) {
    return HandleTable.className(cPtr);
  }

  public static Object RedrawRequestListener_getManagerObject(long cPtr, RedrawRequestListener self) {
    return HandleTable.peer(cPtr);
  }

  public static long RedrawRequestListener_swigGetRawPtr(long cPtr, RedrawRequestListener self) {
    return cPtr;
  }

  public static void delete_RedrawRequestListener(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
