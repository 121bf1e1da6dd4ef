/*
 * Gives a read-only Java view of a native animation style, such as the one
 * AnimationStyleBuilder.buildStyle returns. Each getter queries the native object through swigCPtr
 * on every call. Enum values arrive as integer codes and become AnimationType through swigToEnum.
 * Identity is the native pointer: equals and hashCode both use swigGetRawPtr, so two wrappers of
 * one native object compare equal.
 */
package org.belrotro.styles;

import base.util.Outline;

public class AnimationStyle
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public AnimationStyle(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AnimationStyle obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static AnimationStyle newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    // If a Java object is already attached to this native pointer, that object is returned as it
    // is and no second wrapper is made.
    Object manager = AnimationStyleModuleJNI.AnimationStyle_getManagerObject(cPtr, null);
    if (manager != null) {
      return (AnimationStyle) manager;
    }

    String className = AnimationStyleModuleJNI.AnimationStyle_getClassName(cPtr, null);
    AnimationStyle instance = null;
    try {
      Class<?> clazz = Class.forName("org.belrotro.styles." + className);
      Class<?>[] types = {
          long.class,
          boolean.class
      };
      Object[] args = {
          cPtr,
          cMemoryOwn
      };
      // The class must exist in org.belrotro.styles and have a (long, boolean) constructor.
      // Otherwise the error is logged and null is returned.
      instance = (AnimationStyle)clazz.getDeclaredConstructor(types).newInstance(args);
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
    // repeated calls, including finalize after delete, free the native object at most once.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        AnimationStyleModuleJNI.delete_AnimationStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    // Only another AnimationStyle can be equal, so null or any other type gives false.
    if (obj instanceof AnimationStyle)
      equal = ((AnimationStyle)obj).swigGetRawPtr() == this.swigGetRawPtr();
    return equal;
  }

  public int hashCode()
  {
    // The cast keeps only the low 32 bits of the pointer, so different styles may share a hash,
    // but equal pointers always give equal hashes, as equals requires.
    return (int)swigGetRawPtr();
  }

  public long swigGetRawPtr() {
        return AnimationStyleModuleJNI.AnimationStyle_swigGetRawPtr(swigCPtr, this);
      }


 public String getClassName() {
        return AnimationStyleModuleJNI.AnimationStyle_getClassName(swigCPtr, this);
      }


 public Object getManagerObject() {
        return AnimationStyleModuleJNI.AnimationStyle_getManagerObject(swigCPtr, this);
      }


 public float getRelativeSpeed() {
        return AnimationStyleModuleJNI.AnimationStyle_getRelativeSpeed(swigCPtr, this);
      }


 public AnimationType getSizeAnimationType() {
        // swigToEnum maps the native integer code back to an AnimationType constant.
        return AnimationType.swigToEnum(AnimationStyleModuleJNI.AnimationStyle_getSizeAnimationType(swigCPtr, this));
      }


 public AnimationType getFadeAnimationType() {
        return AnimationType.swigToEnum(AnimationStyleModuleJNI.AnimationStyle_getFadeAnimationType(swigCPtr, this));
      }


 public float getPhaseInDuration() {
        return AnimationStyleModuleJNI.AnimationStyle_getPhaseInDuration(swigCPtr, this);
      }


 public float getPhaseOutDuration() {
        return AnimationStyleModuleJNI.AnimationStyle_getPhaseOutDuration(swigCPtr, this);
      }

}
