/*
 * Stand-in for the map SDK's native Layer calls: plain Java over the HandleTable, where the pointer
 * is the key of the layer's state.
 */
package org.belrotro.layers;

import org.belrotro.core.HandleTable;
import org.belrotro.core.Range;

public class LayerModuleJNI {
  public static String Layer_getClassName(long cPtr, Layer self) {
    return HandleTable.className(cPtr);
  }

  public static Object Layer_getManagerObject(long cPtr, Layer self) {
    return HandleTable.peer(cPtr);
  }

  public static long Layer_swigGetRawPtr(long cPtr, Layer self) {
    return cPtr;
  }

  public static void delete_Layer(long cPtr) {
    HandleTable.remove(cPtr);
  }

  public static float Layer_getOpacity(long cPtr, Layer self) {
    return HandleTable.layer(cPtr).opacity;
  }

  public static void Layer_setOpacity(long cPtr, Layer self, float opacity) {
    HandleTable.layer(cPtr).opacity = opacity;
  }

  public static boolean Layer_isVisible(long cPtr, Layer self) {
    return HandleTable.layer(cPtr).visible;
  }

  public static void Layer_setVisible(long cPtr, Layer self, boolean visible) {
    HandleTable.layer(cPtr).visible = visible;
  }

  /** Nothing to do: the map view redraws its layers on every frame. */
  public static void Layer_refresh(long cPtr, Layer self) {
  }

  /** Hands the range back under a new pointer, which the Range(long, boolean) wrapper takes. */
  public static long Layer_getVisibleZoomRange(long cPtr, Layer self) {
    return HandleTable.add(HandleTable.layer(cPtr).visibleZoomRange);
  }

  public static void Layer_setVisibleZoomRange(long cPtr, Layer self, long rangePtr, Range range) {
    HandleTable.layer(cPtr).visibleZoomRange = range;
  }
}
