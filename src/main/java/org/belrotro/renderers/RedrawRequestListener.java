/*
 * Wraps a native redraw listener so that Java code can receive its callbacks. The no-argument
 * constructor creates a native object, owns it and links this Java object to it. The (long,
 * boolean) constructor only wraps an existing pointer. Every method shares swigCPtr and
 * swigCMemOwn: delete frees the native object only when it is owned, and the ownership methods
 * change the flag on both sides.
 */
package org.belrotro.renderers;

import base.util.Outline;

public class RedrawRequestListener
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public RedrawRequestListener()
  {   
		  this(RedrawRequestListenerModuleJNI.new_RedrawRequestListener(), true);
		  // This runs after this(...) has set swigCPtr and swigCMemOwn, so the native object can
		  // be tied to this Java instance.
		  RedrawRequestListenerModuleJNI.RedrawRequestListener_director_connect(this, swigCPtr, swigCMemOwn, true);
		}
		
  public RedrawRequestListener(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RedrawRequestListener obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static RedrawRequestListener newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    // A native object made through the no-argument constructor already has this Java object
    // attached, and that instance is returned instead of a second wrapper.
    Object manager = RedrawRequestListenerModuleJNI.RedrawRequestListener_getManagerObject(cPtr, null);
    if (manager != null) {
      return (RedrawRequestListener) manager;
    }

    String className = RedrawRequestListenerModuleJNI.RedrawRequestListener_getClassName(cPtr, null);
    RedrawRequestListener instance = null;
    try {
      // The native class name chooses the Java class, so "RedrawRequestListener" gives
      // org.belrotro.renderers.RedrawRequestListener; any failure is logged and null is returned.
      Class<?> clazz = Class.forName("org.belrotro.renderers." + className);
      Class<?>[] types = {
          long.class,
          boolean.class
      };
      Object[] args = {
          cPtr,
          cMemoryOwn
      };
      instance = (RedrawRequestListener)clazz.getDeclaredConstructor(types).newInstance(args);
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
    // Ownership is cleared before the native delete and the pointer is zeroed after it, so a
    // second call, such as finalize after delete, does nothing.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RedrawRequestListenerModuleJNI.delete_RedrawRequestListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void onRedrawRequested()
  {
      // A subclass goes through the explicit variant, so super.onRedrawRequested reaches the base
      // native implementation instead of dispatching back into the override.
      if (getClass() == RedrawRequestListener.class) RedrawRequestListenerModuleJNI.RedrawRequestListener_onRedrawRequested(swigCPtr, this); else RedrawRequestListenerModuleJNI.RedrawRequestListener_onRedrawRequestedSwigExplicitRedrawRequestListener(swigCPtr, this);
    }

  
  public void swigDirectorDisconnect() {
        // Clearing ownership first means delete only zeroes the pointer and leaves the native
        // object alive.
        swigCMemOwn = false;
        delete();
      }

      public void swigTakeOwnership() {
        swigCMemOwn = true;
        RedrawRequestListenerModuleJNI.RedrawRequestListener_change_ownership(this, swigCPtr, true);
      }

      public void swigReleaseOwnership() {
        swigCMemOwn = false;
        RedrawRequestListenerModuleJNI.RedrawRequestListener_change_ownership(this, swigCPtr, false);
      }


public long swigGetRawPtr() {
        return RedrawRequestListenerModuleJNI.RedrawRequestListener_swigGetRawPtr(swigCPtr, this);
      }


 public String getClassName() {
        return RedrawRequestListenerModuleJNI.RedrawRequestListener_getClassName(swigCPtr, this);
      }


 public Object getManagerObject() {
        return RedrawRequestListenerModuleJNI.RedrawRequestListener_getManagerObject(swigCPtr, this);
      }

}
