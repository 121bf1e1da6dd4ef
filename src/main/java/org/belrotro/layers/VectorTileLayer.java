package org.belrotro.layers;

import base.util.Outline;

/**
 * A vector tile layer.
 */
public class VectorTileLayer extends TileLayer {
  /**
   * Shadows TileLayer's field. All three levels are set to the same pointer.
   */
  public transient long swigCPtr;

  public VectorTileLayer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorTileLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The class found by name must extend VectorTileLayer, or the cast fails and the exception is
   * logged, giving null.
   */
  public static VectorTileLayer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = VectorTileLayerModuleJNI.VectorTileLayer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (VectorTileLayer) manager;
    }
    String className = VectorTileLayerModuleJNI.VectorTileLayer_getClassName(cPtr, null);
    VectorTileLayer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (VectorTileLayer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  /**
   * The shared flag is cleared before super.delete(), so TileLayer and Layer skip their native
   * frees and only zero their own pointers.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorTileLayerModuleJNI.delete_VectorTileLayer(swigCPtr);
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
    return VectorTileLayerModuleJNI.VectorTileLayer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return VectorTileLayerModuleJNI.VectorTileLayer_getManagerObject(swigCPtr, this);
  }

/**
 * Gets the tile cache capacity.
 * @return Tile cache capacity.
 */
  public long getTileCacheCapacity() {
    // Returns the value held on the native side; this class stores no copy of it.
    return VectorTileLayerModuleJNI.VectorTileLayer_getTileCacheCapacity(swigCPtr, this);
  }

/**
 * Sets the tile cache capacity.
 * @param capacity Tile cache capacity.
 */
  public void setTileCacheCapacity(long capacity) {
    // The capacity goes to the native side unchanged; no range is checked here.
    VectorTileLayerModuleJNI.VectorTileLayer_setTileCacheCapacity(swigCPtr, this, capacity);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return VectorTileLayerModuleJNI.VectorTileLayer_swigGetRawPtr(swigCPtr, this);
  }

}
