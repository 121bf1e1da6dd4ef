/*
 * Holds a mutable native builder for animation styles. Callers create it with the no-argument
 * constructor, set the speed, the phase durations and the size and fade animation types, then call
 * buildStyle to get an AnimationStyle. Setters and getters pass each value to and from the native
 * builder through swigCPtr, and enum values cross as integer codes through swigValue and
 * swigToEnum. The builder and each style it builds are separate native objects, each with its own
 * ownership flag and its own delete.
 */
package org.belrotro.styles;

import base.util.Outline;

public class AnimationStyleBuilder
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public AnimationStyleBuilder()
  {
    // The new native builder is owned, so delete or finalize frees it.
    this(AnimationStyleBuilderModuleJNI.new_AnimationStyleBuilder(), true);
  }

  public AnimationStyleBuilder(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnimationStyleBuilder obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static AnimationStyleBuilder newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    // If a Java object is already attached to this native pointer, it is returned instead of a new
    // wrapper.
    Object manager = AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getManagerObject(cPtr, null);
    if (manager != null) {
      return (AnimationStyleBuilder) manager;
    }

    String className = AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getClassName(cPtr, null);
    AnimationStyleBuilder instance = null;
    try {
      // For example, the native class name "AnimationStyleBuilder" resolves to
      // org.belrotro.styles.AnimationStyleBuilder; a missing class or a missing (long, boolean)
      // constructor is logged and gives null.
      Class<?> clazz = Class.forName("org.belrotro.styles." + className);
      Class<?>[] types = {
          long.class,
          boolean.class
      };
      Object[] args = {
          cPtr,
          cMemoryOwn
      };
      instance = (AnimationStyleBuilder)clazz.getDeclaredConstructor(types).newInstance(args);
    } catch (Exception e) {
        Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }
    return instance;
  }


  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete()
  {
    // Ownership is cleared before the native delete and the pointer is zeroed after it, so
    // finalize after an explicit delete does nothing.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        AnimationStyleBuilderModuleJNI.delete_AnimationStyleBuilder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AnimationStyle buildStyle() {
    // A 0 result means no style was built and gives null; otherwise the returned style owns its
    // own native object, apart from this builder.
    long cPtr = AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_buildStyle(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    } else {
      return AnimationStyle.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  public void setRelativeSpeed(float speed)
  {
    AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_setRelativeSpeed(swigCPtr, this, speed);
  }

  public void setPhaseInDuration(float seconds)
  {
    AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_setPhaseInDuration(swigCPtr, this, seconds);
  }

  public void setPhaseOutDuration(float seconds)
  {
    AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_setPhaseOutDuration(swigCPtr, this, seconds);
  }

  public void setSizeAnimationType(AnimationType type)
  {
    // A null type throws NullPointerException here, before the native call.
    AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_setSizeAnimationType(swigCPtr, this, type.swigValue());
  }

  public void setFadeAnimationType(AnimationType type)
  {
    AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_setFadeAnimationType(swigCPtr, this, type.swigValue());
  }

  public long swigGetRawPtr() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_swigGetRawPtr(swigCPtr, this);
      }


 public String getClassName() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getClassName(swigCPtr, this);
      }


 public Object getManagerObject() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getManagerObject(swigCPtr, this);
      }


 public float getRelativeSpeed() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getRelativeSpeed(swigCPtr, this);
      }


 public AnimationType getSizeAnimationType() {
        // The native integer code is turned back into an AnimationType constant by swigToEnum.
        return AnimationType.swigToEnum(AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getSizeAnimationType(swigCPtr, this));
      }


 public AnimationType getFadeAnimationType() {
        return AnimationType.swigToEnum(AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getFadeAnimationType(swigCPtr, this));
      }


 public float getPhaseInDuration() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getPhaseInDuration(swigCPtr, this);
      }


 public float getPhaseOutDuration() {
        return AnimationStyleBuilderModuleJNI.AnimationStyleBuilder_getPhaseOutDuration(swigCPtr, this);
      }

}
