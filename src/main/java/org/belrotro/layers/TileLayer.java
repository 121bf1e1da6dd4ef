/*
 * Wraps a native tile layer behind a handle held in swigCPtr, which is the same handle Layer also
 * stores. newInstanceWithPolymorphic turns native pointers into Java objects, and delete releases
 * the native object at most once before handing off to Layer.
 */
package org.belrotro.layers;

import base.util.Outline;

/**
 * A tile layer.
 */
public class TileLayer extends Layer {
  public transient long swigCPtr;

  public TileLayer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(TileLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Reuses the Java object already managing the native object. Otherwise it builds one by
   * reflection from the native class name, and on any failure it logs the error and returns null.
   */
  public static TileLayer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = TileLayerModuleJNI.TileLayer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (TileLayer) manager;
    }
    String className = TileLayerModuleJNI.TileLayer_getClassName(cPtr, null);
    TileLayer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (TileLayer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is shared with Layer, so clearing it here makes super.delete only zero its
      // pointer instead of freeing the native object a second time.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TileLayerModuleJNI.delete_TileLayer(swigCPtr);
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
    return TileLayerModuleJNI.TileLayer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return TileLayerModuleJNI.TileLayer_getManagerObject(swigCPtr, this);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return TileLayerModuleJNI.TileLayer_swigGetRawPtr(swigCPtr, this);
  }

}
