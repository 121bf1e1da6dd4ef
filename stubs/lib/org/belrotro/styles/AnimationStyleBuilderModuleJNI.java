/*
 * Stand-in for the map SDK's native AnimationStyleBuilder calls: plain Java over the HandleTable,
 * whose entry holds the builder's fields. buildStyle copies them into a new AnimationStyle entry.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

/**
 * Each getter and setter reads or writes one field of the AnimationState entry under cPtr, with
 * the size and fade animation types kept as plain ints.
 */
public class AnimationStyleBuilderModuleJNI {
  public static long new_AnimationStyleBuilder() {
    return HandleTable.add(new HandleTable.AnimationState("AnimationStyleBuilder"));
  }

  public static long AnimationStyleBuilder_buildStyle(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.add(HandleTable.animation(cPtr).copy("AnimationStyle"));
  }

  public static float AnimationStyleBuilder_getRelativeSpeed(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.animation(cPtr).relativeSpeed;
  }

  public static void AnimationStyleBuilder_setRelativeSpeed(long cPtr, AnimationStyleBuilder self, float speed) {
    HandleTable.animation(cPtr).relativeSpeed = speed;
  }

  public static int AnimationStyleBuilder_getSizeAnimationType(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.animation(cPtr).sizeAnimationType;
  }

  public static void AnimationStyleBuilder_setSizeAnimationType(long cPtr, AnimationStyleBuilder self, int type) {
    HandleTable.animation(cPtr).sizeAnimationType = type;
  }

  public static int AnimationStyleBuilder_getFadeAnimationType(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.animation(cPtr).fadeAnimationType;
  }

  public static void AnimationStyleBuilder_setFadeAnimationType(long cPtr, AnimationStyleBuilder self, int type) {
    HandleTable.animation(cPtr).fadeAnimationType = type;
  }

  public static float AnimationStyleBuilder_getPhaseInDuration(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.animation(cPtr).phaseInDuration;
  }

  public static void AnimationStyleBuilder_setPhaseInDuration(long cPtr, AnimationStyleBuilder self, float seconds) {
    HandleTable.animation(cPtr).phaseInDuration = seconds;
  }

  public static float AnimationStyleBuilder_getPhaseOutDuration(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.animation(cPtr).phaseOutDuration;
  }

  public static void AnimationStyleBuilder_setPhaseOutDuration(long cPtr, AnimationStyleBuilder self, float seconds) {
    HandleTable.animation(cPtr).phaseOutDuration = seconds;
  }

  public static String AnimationStyleBuilder_getClassName(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.className(cPtr);
  }

  public static Object AnimationStyleBuilder_getManagerObject(long cPtr, AnimationStyleBuilder self) {
    return HandleTable.peer(cPtr);
  }

  public static long AnimationStyleBuilder_swigGetRawPtr(long cPtr, AnimationStyleBuilder self) {
    return cPtr;
  }

  public static void delete_AnimationStyleBuilder(long cPtr) {
    HandleTable.remove(cPtr);
  }
}
