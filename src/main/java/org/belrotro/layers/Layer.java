package org.belrotro.layers;

import base.util.Outline;

import org.belrotro.core.Range;

/**
 * A layer that is shown on the map.
 */
public class Layer {
  /**
   * Native pointer for this wrapper; 0 means none or already deleted. Each subclass declares its
   * own field of this name, set to the same pointer, and each class's methods read their own.
   */
  public transient long swigCPtr;
  /**
   * When true, delete() frees the native object. Layer subclasses have no flag of their own, so
   * they all share this one.
   */
  public transient boolean swigCMemOwn;

  public Layer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Layer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns null for pointer 0. If a Java object already manages the native object, that object is
   * returned, so one native layer maps to one Java object. Otherwise the native class name picks a
   * class in this package that needs a (long, boolean) constructor. Failures are logged and give
   * null, not an exception.
   */
  public static Layer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = LayerModuleJNI.Layer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (Layer) manager;
    }
    String className = LayerModuleJNI.Layer_getClassName(cPtr, null);
    Layer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (Layer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  /**
   * Can be called more than once: the pointer is zeroed, so later calls do nothing. A non-owning
   * wrapper only drops the pointer and never frees the native object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LayerModuleJNI.delete_Layer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Wrappers are equal when they point at the same native object, even if they are different Java
   * objects.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Layer)
      equal = (((Layer)obj).swigGetRawPtr() == swigGetRawPtr());
    return equal;
  }

  /**
   * Frees an owned native object when the wrapper is collected. Call delete() to release it at a
   * known time.
   */
  public void finalize() {
    delete(); 
  }

/**
 * Get the string name of the class.
 */
  public String getClassName() {
    return LayerModuleJNI.Layer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return LayerModuleJNI.Layer_getManagerObject(swigCPtr, this);
  }

/**
 * Gets the transparency of layer.
 * @return opacity of layer.
 */
  public float getOpacity() {
    return LayerModuleJNI.Layer_getOpacity(swigCPtr, this);
  }

/**
 * Gets the visible range of zoom levels. Layer will be visible in [range.minzoom, range.maxzoom].
 * @return Visibility range of layer.
 */
  public Range getVisibleZoomRange() {
    return new Range(LayerModuleJNI.Layer_getVisibleZoomRange(swigCPtr, this), true);
  }

/**
 * The hashcode of a layer, taken from the raw native pointer.
 */
  public int hashCode() {
    // Keeps only the low 32 bits of the raw pointer, e.g. 0x100000010 gives 0x10. Equal pointers
    // still give equal hashes, so this agrees with equals.
    return (int)swigGetRawPtr();
  }

/**
 * Visibility of layer.
 * @return True if layer is visible.
 */
  public boolean isVisible() {
    return LayerModuleJNI.Layer_isVisible(swigCPtr, this);
  }

/**
 * Redraw and recalculate visibility of all elements of this layer.
 */
  public void refresh() {
    LayerModuleJNI.Layer_refresh(swigCPtr, this);
  }

/**
 * Sets the opacity for the entire layer to apply.
 * @param opacity Sets opacity.
 */
  public void setOpacity(float opacity) {
    LayerModuleJNI.Layer_setOpacity(swigCPtr, this, opacity);
  }

/**
 * Sets the visibility of the layer. Invisible layers will not be shown on the map.
 * @param visible Visibility of layer.
 */
  public void setVisible(boolean visible) {
    LayerModuleJNI.Layer_setVisible(swigCPtr, this, visible);
  }

/**
 * Sets the visible range of zoom levels. Layer will be visible in [range.minzoom, range.maxzoom].
 * @param range Visibility range of layer.
 */
  public void setVisibleZoomRange(Range range) {
    // A null range is passed as pointer 0.
    LayerModuleJNI.Layer_setVisibleZoomRange(swigCPtr, this, Range.getCPtr(range), range);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return LayerModuleJNI.Layer_swigGetRawPtr(swigCPtr, this);
  }

}
