/*
 * Stand-in for the map SDK's native BaseLabelStyleCreator calls: plain Java over the HandleTable,
 * whose entry holds the creator's fields. buildStyle copies them into a new BaseLabelStyle entry.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

/**
 * State lives in a HandleTable entry rather than native memory: new_ gives a handle to a fresh
 * LabelState, and delete only removes that entry again.
 */
public class BaseLabelStyleCreatorModuleJNI {
  public static long new_BaseLabelStyleCreator() {
    return HandleTable.add(new HandleTable.LabelState("BaseLabelStyleCreator"));
  }

  public static long BaseLabelStyleCreator_buildStyle(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.add(HandleTable.label(cPtr).copy("BaseLabelStyle"));
  }

  public static boolean BaseLabelStyleCreator_isFlippable(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.label(cPtr).flippable;
  }

  public static void BaseLabelStyleCreator_setFlippable(long cPtr, BaseLabelStyleCreator self, boolean flippable) {
    HandleTable.label(cPtr).flippable = flippable;
  }

  public static void BaseLabelStyleCreator_setAnchorPoint(long cPtr, BaseLabelStyleCreator self, float anchorPointX, float anchorPointY) {
    HandleTable.LabelState state = HandleTable.label(cPtr);
    state.anchorPointX = anchorPointX;
    state.anchorPointY = anchorPointY;
  }

  public static float BaseLabelStyleCreator_getAnchorPointX(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.label(cPtr).anchorPointX;
  }

  public static void BaseLabelStyleCreator_setAnchorPointX(long cPtr, BaseLabelStyleCreator self, float anchorPointX) {
    HandleTable.label(cPtr).anchorPointX = anchorPointX;
  }

  public static float BaseLabelStyleCreator_getAnchorPointY(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.label(cPtr).anchorPointY;
  }

  public static void BaseLabelStyleCreator_setAnchorPointY(long cPtr, BaseLabelStyleCreator self, float anchorPointY) {
    HandleTable.label(cPtr).anchorPointY = anchorPointY;
  }

  public static String BaseLabelStyleCreator_getClassName(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.className(cPtr);
  }

  public static Object BaseLabelStyleCreator_getManagerObject(long cPtr, BaseLabelStyleCreator self) {
    return HandleTable.peer(cPtr);
  }

  public static long BaseLabelStyleCreator_swigGetRawPtr(long cPtr, BaseLabelStyleCreator self) {
    return cPtr;
  }

  public static void delete_BaseLabelStyleCreator(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
