/*
 * Static factories ask the native layer for a map layer and wrap the returned pointer in a Java
 * layer object. Each factory treats a 0 pointer as failure and returns null. Otherwise the Java
 * object owns the native layer, and newInstanceWithPolymorphic picks the concrete subclass from
 * the native class name.
 */
package org.belrotro.services;

import org.belrotro.layers.Layer;
import org.belrotro.layers.VectorElementLayer;

/**
 * <h4 id="neshanservices">Services</h4>
 * <p>Static factory methods for creating the different types of layers supported in the Belrotro mobile SDK.</p>
 */
public class BelrotroServices
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public BelrotroServices(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BelrotroServices obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static Layer createBaseMap(BelrotroMapStyle style) {
    // style.swigValue() passes the enum's integer code, and a null style throws
    // NullPointerException before any native call.
    long cPtr = BelrotroServicesModuleJNI.BelrotroServices_createBaseMap__SWIG_0(style.swigValue());
    if (cPtr == 0) {
      return null;
    } else {
      // Passing true makes the returned layer responsible for freeing the native object when it is
      // deleted or finalized.
      return Layer.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  public static Layer createBaseMap(BelrotroMapStyle style, String apiKey, int dpi) {
    long cPtr = BelrotroServicesModuleJNI.BelrotroServices_createBaseMap__SWIG_1(style.swigValue(), apiKey, dpi);
    if (cPtr == 0) {
      return null;
    } else {
      return Layer.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  public static Layer createPOILayer(boolean styles_Night) {
    long cPtr = BelrotroServicesModuleJNI.BelrotroServices_createPOILayer(styles_Night);
    if (cPtr == 0) {
      return null;
    } else {
      return Layer.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  public static Layer createTrafficLayer() {
    long cPtr = BelrotroServicesModuleJNI.BelrotroServices_createTrafficLayer();
    if (cPtr == 0) {
      return null;
    } else {
      return Layer.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  /**
   * This follows the same pattern, but the result is typed as VectorElementLayer, so callers can
   * use that subclass's methods without a cast.
   */
  public static VectorElementLayer createVectorElementLayer() {
    long cPtr = BelrotroServicesModuleJNI.BelrotroServices_createVectorElementLayer();
    if (cPtr == 0) {
      return null;
    } else {
      return VectorElementLayer.newInstanceWithPolymorphic(cPtr, true);
    }
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * The native object is freed only when this wrapper owns it, and zeroing the pointer makes later
   * calls, including from finalize, do nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        BelrotroServicesModuleJNI.delete_BelrotroServices(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long swigGetRawPtr() {
        return BelrotroServicesModuleJNI.BelrotroServices_swigGetRawPtr(swigCPtr, this);
      }

}
