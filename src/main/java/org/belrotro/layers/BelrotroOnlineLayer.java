package org.belrotro.layers;

import base.util.Outline;

/**
 * An online vector tile layer.
 */
public class BelrotroOnlineLayer extends VectorTileLayer {
  /**
   * Shadows the VectorTileLayer field of the same name. The constructor sets both to the same
   * pointer.
   */
  public transient long swigCPtr;

  public BelrotroOnlineLayer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BelrotroOnlineLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Same lookup as Layer.newInstanceWithPolymorphic. A managing object that is not a
   * BelrotroOnlineLayer makes the cast throw ClassCastException.
   */
  public static BelrotroOnlineLayer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = BelrotroOnlineLayerModuleJNI.BelrotroOnlineLayer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (BelrotroOnlineLayer) manager;
    }
    String className = BelrotroOnlineLayerModuleJNI.BelrotroOnlineLayer_getClassName(cPtr, null);
    BelrotroOnlineLayer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (BelrotroOnlineLayer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  /**
   * The shared ownership flag is cleared before super.delete(). The superclass deletes then only
   * zero their own pointers and do not free the same native object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BelrotroOnlineLayerModuleJNI.delete_BelrotroOnlineLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Runs the whole delete chain, so each level's pointer is zeroed when the object is collected.
   */
  public void finalize() {
    delete(); 
  }

/**
 * Get the string name of the class.
 */
  public String getClassName() {
    return BelrotroOnlineLayerModuleJNI.BelrotroOnlineLayer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return BelrotroOnlineLayerModuleJNI.BelrotroOnlineLayer_getManagerObject(swigCPtr, this);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return BelrotroOnlineLayerModuleJNI.BelrotroOnlineLayer_swigGetRawPtr(swigCPtr, this);
  }

}
