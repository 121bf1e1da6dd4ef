package org.belrotro.layers;

import base.util.Outline;

/**
 * A layer that contains vector elements.
 */
public class VectorLayer extends Layer {
  /**
   * Shadows Layer's field. Both hold the same pointer after construction.
   */
  public transient long swigCPtr;

  public VectorLayer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Null for pointer 0 or a failed reflective construction; the failure is logged, not thrown.
   */
  public static VectorLayer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = VectorLayerModuleJNI.VectorLayer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (VectorLayer) manager;
    }
    String className = VectorLayerModuleJNI.VectorLayer_getClassName(cPtr, null);
    VectorLayer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (VectorLayer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  /**
   * Frees only if the shared flag is still set, then delegates to Layer, which sees the flag
   * cleared and only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorLayerModuleJNI.delete_VectorLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void finalize() {
    delete(); 
  }

/**
 * Get the string name of the class.
 */
  public String getClassName() {
    return VectorLayerModuleJNI.VectorLayer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return VectorLayerModuleJNI.VectorLayer_getManagerObject(swigCPtr, this);
  }

/**
 * Returns the vector ElementEventListener that will be called when an event occurs on the desired element.
 */
  public VectorElementEventListener getVectorElementEventListener() {
    // Pointer 0 means no listener is set and gives null. Otherwise the Java listener already
    // managing the native one is returned. Failing that, a new wrapper is created that owns the
    // native listener and frees it when deleted.
    long cPtr = VectorLayerModuleJNI.VectorLayer_getVectorElementEventListener(swigCPtr, this);
    return (cPtr == 0) ? null : VectorElementEventListener.newInstanceWithPolymorphic(cPtr, true);
  }

/**
 * Sets the vector ElementEventListener that will be called when an event occurs on the desired element.
 * @param listener The desired ElementEventListener.
 */
  public void setVectorElementEventListener(VectorElementEventListener listener) {
    // A null listener is passed as pointer 0. The Java object is passed along with the pointer.
    VectorLayerModuleJNI.VectorLayer_setVectorElementEventListener(swigCPtr, this, VectorElementEventListener.getCPtr(listener), listener);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return VectorLayerModuleJNI.VectorLayer_swigGetRawPtr(swigCPtr, this);
  }

}
