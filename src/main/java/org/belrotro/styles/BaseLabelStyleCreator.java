/*
 * Holds a mutable native builder for label styles, layered on BaseMarkerStyleCreator. Callers set
 * flippability and the anchor point, and buildStyle then returns a new BaseLabelStyle. Each setter
 * and getter talks to the native creator through this class's own swigCPtr, while swigCMemOwn is
 * inherited and shared with the superclass. delete frees the native creator once and then calls
 * super.delete.
 */
package org.belrotro.styles;

import base.util.Outline;

public class BaseLabelStyleCreator extends BaseMarkerStyleCreator
{
  public transient long swigCPtr;

  public BaseLabelStyleCreator()
  {
    // The native creator is created here and owned, so delete or finalize frees it.
    this(BaseLabelStyleCreatorModuleJNI.new_BaseLabelStyleCreator(), true);
  }

  public BaseLabelStyleCreator(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BaseLabelStyleCreator obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static BaseLabelStyleCreator newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    // If a Java object is already attached to this pointer, it is returned instead of a new
    // wrapper.
    Object manager = BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getManagerObject(cPtr, null);
    if (manager != null) {
      return (BaseLabelStyleCreator) manager;
    }

    String className = BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getClassName(cPtr, null);
    BaseLabelStyleCreator instance = null;
    try {
      // For example, the native class name "BaseLabelStyleCreator" resolves to
      // org.belrotro.styles.BaseLabelStyleCreator; a missing class or constructor is logged and
      // gives null.
      Class<?> clazz = Class.forName("org.belrotro.styles." + className);
      Class<?>[] types = {
          long.class,
          boolean.class
      };
      Object[] args = {
          cPtr,
          cMemoryOwn
      };
      instance = (BaseLabelStyleCreator)clazz.getDeclaredConstructor(types).newInstance(args);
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
      // Clearing the shared flag before the native delete means super.delete below does not treat
      // this object as owned.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        BaseLabelStyleCreatorModuleJNI.delete_BaseLabelStyleCreator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public BaseLabelStyle buildStyle() {
    long cPtr = BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_buildStyle(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    } else {
      // Passing true gives the built style ownership of its own native object, separate from this
      // creator's.
      return BaseLabelStyle.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  public void setFlippable(boolean flippable)
  {
    BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_setFlippable(swigCPtr, this, flippable);
  }

  public boolean isFlippable()
  {
    return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_isFlippable(swigCPtr, this);
  }

  public void setAnchorPoint(float anchorPointX, float anchorPointY)
  {
    // Both coordinates go in one native call, while setAnchorPointX and setAnchorPointY each send
    // a single coordinate.
    BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_setAnchorPoint(swigCPtr, this, anchorPointX, anchorPointY);
  }

  public void setAnchorPointX(float anchorPointX)
  {
    BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_setAnchorPointX(swigCPtr, this, anchorPointX);
  }

  public void setAnchorPointY(float anchorPointY)
  {
    BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_setAnchorPointY(swigCPtr, this, anchorPointY);
  }

  public float getAnchorPointX()
  {
    return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getAnchorPointX(swigCPtr, this);
  }

  public float getAnchorPointY()
  {
    return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getAnchorPointY(swigCPtr, this);
  }

  public long swigGetRawPtr() {
        return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_swigGetRawPtr(swigCPtr, this);
      }


 public String getClassName() {
        return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getClassName(swigCPtr, this);
      }


 public Object getManagerObject() {
        return BaseLabelStyleCreatorModuleJNI.BaseLabelStyleCreator_getManagerObject(swigCPtr, this);
      }

}
