/*
 * Stand-in for the map SDK's native BaseLabelStyle calls: plain Java over the HandleTable, whose
 * entry holds the fields the creator gave the style.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

public class BaseLabelStyleModuleJNI {
  public static boolean BaseLabelStyle_isFlippable(long cPtr, BaseLabelStyle self) {
    return HandleTable.label(cPtr).flippable;
  }

  public static float BaseLabelStyle_getAnchorPointX(long cPtr, BaseLabelStyle self) {
    return HandleTable.label(cPtr).anchorPointX;
  }

  public static float BaseLabelStyle_getAnchorPointY(long cPtr, BaseLabelStyle self) {
    return HandleTable.label(cPtr).anchorPointY;
  }

  public static String BaseLabelStyle_getClassName(long cPtr, BaseLabelStyle self) {
    return HandleTable.className(cPtr);
  }

  public static Object BaseLabelStyle_getManagerObject(long cPtr, BaseLabelStyle self) {
    return HandleTable.peer(cPtr);
  }

  public static long BaseLabelStyle_swigGetRawPtr(long cPtr, BaseLabelStyle self) {
    return cPtr;
  }

  public static void delete_BaseLabelStyle(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
