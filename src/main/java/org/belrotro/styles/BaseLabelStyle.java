/*
 * Gives a Java view of a native label style, adding flippability and anchor point reads on top of
 * BaseMarkerStyle. The class keeps its own swigCPtr, while swigCMemOwn is inherited and so shared
 * with the superclass. delete frees the native object through this class and then calls
 * super.delete.
 */
package org.belrotro.styles;

import base.util.Outline;

public class BaseLabelStyle extends BaseMarkerStyle
{
  public transient long swigCPtr;

  public BaseLabelStyle(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);
    // The pointer is stored in this class's own field after the superclass constructor has
    // received the same value.
    swigCPtr = cPtr;
  }

  public static long getCPtr(BaseLabelStyle obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static BaseLabelStyle newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    // If a Java object is already attached to this pointer, it is returned instead of a new
    // wrapper.
    Object manager = BaseLabelStyleModuleJNI.BaseLabelStyle_getManagerObject(cPtr, null);
    if (manager != null) {
      return (BaseLabelStyle) manager;
    }

    String className = BaseLabelStyleModuleJNI.BaseLabelStyle_getClassName(cPtr, null);
    BaseLabelStyle instance = null;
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
      instance = (BaseLabelStyle)clazz.getDeclaredConstructor(types).newInstance(args);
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
    if (swigCPtr != 0)
    {
      // swigCMemOwn is shared, so clearing it here means super.delete below sees the object as not
      // owned.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        BaseLabelStyleModuleJNI.delete_BaseLabelStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This runs even when swigCPtr was already 0, so the superclass state is reset as well.
    super.delete();
  }

  public boolean isFlippable()
  {
    return BaseLabelStyleModuleJNI.BaseLabelStyle_isFlippable(swigCPtr, this);
  }

  public float getAnchorPointX()
  {
    return BaseLabelStyleModuleJNI.BaseLabelStyle_getAnchorPointX(swigCPtr, this);
  }

  public float getAnchorPointY()
  {
    return BaseLabelStyleModuleJNI.BaseLabelStyle_getAnchorPointY(swigCPtr, this);
  }

  public long swigGetRawPtr() {
        return BaseLabelStyleModuleJNI.BaseLabelStyle_swigGetRawPtr(swigCPtr, this);
      }


 public String getClassName() {
        return BaseLabelStyleModuleJNI.BaseLabelStyle_getClassName(swigCPtr, this);
      }


 public Object getManagerObject() {
        return BaseLabelStyleModuleJNI.BaseLabelStyle_getManagerObject(swigCPtr, this);
      }

}
