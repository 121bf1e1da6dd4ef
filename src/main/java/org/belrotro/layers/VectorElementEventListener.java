/*
 * Lets Java code receive clicks on vector elements from the native side. The no-argument
 * constructor creates an owned native listener and connects it to this Java object, so a subclass
 * that overrides onVectorElementClicked receives the calls. The ownership methods move the duty of
 * freeing the native object between Java and native code, and delete frees it only while Java owns
 * it.
 */
package org.belrotro.layers;

import base.util.Outline;

import org.belrotro.ui.ElementClickData;

/**
 * Listens to events fired by vector elements on a vector layer.
 */
public class VectorElementEventListener {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public VectorElementEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Only this constructor connects the director; the pointer-taking constructor wraps an existing
   * native object without linking it back to Java.
   */
  public VectorElementEventListener() {
    this(VectorElementEventListenerModuleJNI.new_VectorElementEventListener(), true);
    VectorElementEventListenerModuleJNI.VectorElementEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public static long getCPtr(VectorElementEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the Java object already managing the native listener, such as a subclass instance
   * created here. Otherwise it builds one by reflection from the native class name, and any
   * failure is logged and gives null.
   */
  public static VectorElementEventListener newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = VectorElementEventListenerModuleJNI.VectorElementEventListener_getManagerObject(cPtr, null);
    if(manager != null) {
      return (VectorElementEventListener) manager;
    }
    String className = VectorElementEventListenerModuleJNI.VectorElementEventListener_getClassName(cPtr, null);
    VectorElementEventListener ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (VectorElementEventListener) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorElementEventListenerModuleJNI.delete_VectorElementEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete(); 
  }

/**
 * Get the string name of the class.
 */
  public String getClassName() {
    return VectorElementEventListenerModuleJNI.VectorElementEventListener_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return VectorElementEventListenerModuleJNI.VectorElementEventListener_getManagerObject(swigCPtr, this);
  }

/**
 * Called when a vector element is clicked.
 * @return true if the listener has responded to the event, false otherwise.
 */
  public boolean onVectorElementClicked(ElementClickData data) {
    // An exact VectorElementEventListener calls the native dispatch. A subclass calling super
    // reaches the explicit base version instead, so the call does not loop back into its own
    // override.
    return (getClass() == VectorElementEventListener.class) ? VectorElementEventListenerModuleJNI.VectorElementEventListener_onVectorElementClicked(swigCPtr, this, ElementClickData.getCPtr(data), data) : VectorElementEventListenerModuleJNI.VectorElementEventListener_onVectorElementClickedSwigExplicitVectorElementEventListener(swigCPtr, this, ElementClickData.getCPtr(data), data);
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the pointer, leaving the native object to be
    // freed on the native side.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Tells the native side that Java no longer owns the object, so a later delete or finalize
    // does not free it.
    VectorElementEventListenerModuleJNI.VectorElementEventListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    VectorElementEventListenerModuleJNI.VectorElementEventListener_change_ownership(this, swigCPtr, true);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return VectorElementEventListenerModuleJNI.VectorElementEventListener_swigGetRawPtr(swigCPtr, this);
  }

}
