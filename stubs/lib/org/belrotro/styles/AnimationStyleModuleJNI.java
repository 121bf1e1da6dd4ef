/*
 * Stand-in for the map SDK's native AnimationStyle calls: plain Java over the HandleTable, whose
 * entry holds the fields the builder gave the style.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

/**
 * Values come from the HandleTable entry for cPtr, not from native memory, and delete only drops
 * that entry.
 */
public class AnimationStyleModuleJNI {
  public static float AnimationStyle_getRelativeSpeed(long cPtr, AnimationStyle self) {
    return HandleTable.animation(cPtr).relativeSpeed;
  }

  public static int AnimationStyle_getSizeAnimationType(long cPtr, AnimationStyle self) {
    return HandleTable.animation(cPtr).sizeAnimationType;
  }

  public static int AnimationStyle_getFadeAnimationType(long cPtr, AnimationStyle self) {
    return HandleTable.animation(cPtr).fadeAnimationType;
  }

  public static float AnimationStyle_getPhaseInDuration(long cPtr, AnimationStyle self) {
    return HandleTable.animation(cPtr).phaseInDuration;
  }

  public static float AnimationStyle_getPhaseOutDuration(long cPtr, AnimationStyle self) {
    return HandleTable.animation(cPtr).phaseOutDuration;
  }

  public static String AnimationStyle_getClassName(long cPtr, AnimationStyle self) {
    return HandleTable.className(cPtr);
  }

  public static Object AnimationStyle_getManagerObject(long cPtr, AnimationStyle self) {
    return HandleTable.peer(cPtr);
  }

  public static long AnimationStyle_swigGetRawPtr(long cPtr, AnimationStyle self) {
    return cPtr;
  }

  public static void delete_AnimationStyle(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
