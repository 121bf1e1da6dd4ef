package org.belrotro.layers;

import base.util.Outline;

import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.ElementVector;

/**
 * Gathers a group of vector elements in a layer and handles common procedures that should be applied on them.
 */
public class VectorElementLayer extends VectorLayer {
  /**
   * Shadows the VectorLayer field. All levels hold the same pointer after construction.
   */
  public transient long swigCPtr;

  public VectorElementLayer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VectorElementLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the existing managing Java object when there is one, so callers keep their subclass
   * instance.
   */
  public static VectorElementLayer newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if(cPtr == 0) {
      return null;
    }
    Object manager = VectorElementLayerModuleJNI.VectorElementLayer_getManagerObject(cPtr, null);
    if(manager != null) {
      return (VectorElementLayer) manager;
    }
    String className = VectorElementLayerModuleJNI.VectorElementLayer_getClassName(cPtr, null);
    VectorElementLayer ret = null;
    try {
      Class<?> cls = Class.forName("org.belrotro.layers." + className);
      java.lang.reflect.Constructor constructor = cls.getDeclaredConstructor(new Class[] { long.class, boolean.class });
      ret = (VectorElementLayer) constructor.newInstance(new Object[] { cPtr, cMemoryOwn});
    } catch (Exception e) {
      Outline.logException(e, Outline.concat("belrotro Mobile SDK: Could not instantiate class: ", className, " error: "));
    }

    return ret;
  }

  /**
   * Clears the shared flag before super.delete(), so VectorLayer and Layer only zero their
   * pointers and do not free the native object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VectorElementLayerModuleJNI.delete_VectorElementLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void finalize() {
    delete(); 
  }

/**
 * Adds a vector element to the layer.
 * @param element New element.
 */
  public void add(Element element) {
    // A null element is passed as pointer 0, and the Java object is passed along with it.
    VectorElementLayerModuleJNI.VectorElementLayer_add(swigCPtr, this, Element.getCPtr(element), element);
  }

/**
 * Adds provided list of vector elements to the layer.
 * @param elements New list.
 */
  public void addAll(ElementVector elements) {
    VectorElementLayerModuleJNI.VectorElementLayer_addAll(swigCPtr, this, ElementVector.getCPtr(elements), elements);
  }

/**
 * Clears the layer of all its elements.
 */
  public void clear() {
    VectorElementLayerModuleJNI.VectorElementLayer_clear(swigCPtr, this);
  }

/**
 * Gets all vector elements of the layer.
 * @return The vector elements of the layer.
 */
  public ElementVector getAll() {
    // Returns a new wrapper that owns the returned native vector and frees it on delete or
    // collection.
    return new ElementVector(VectorElementLayerModuleJNI.VectorElementLayer_getAll(swigCPtr, this), true);
  }

/**
 * Get the string name of the class.
 */
  public String getClassName() {
    return VectorElementLayerModuleJNI.VectorElementLayer_getClassName(swigCPtr, this);
  }

/**
 * Get the object that manages the native object this class points to.
 */
  public Object getManagerObject() {
    return VectorElementLayerModuleJNI.VectorElementLayer_getManagerObject(swigCPtr, this);
  }

/**
 * Removes a vector element from the layer.
 * @param element Element to be removed.
 */
  public boolean remove(Element element) {
    // The boolean result comes straight from the native call, with no Java-side check.
    return VectorElementLayerModuleJNI.VectorElementLayer_remove(swigCPtr, this, Element.getCPtr(element), element);
  }

/**
 * Removes provided list of vector elements from the layer.
 * @param elements List to be removed.
 */
  public boolean removeAll(ElementVector elements) {
    // The list is passed as pointer 0 when null, as in the other list methods.
    return VectorElementLayerModuleJNI.VectorElementLayer_removeAll(swigCPtr, this, ElementVector.getCPtr(elements), elements);
  }

/**
 * Sets layer to show the desired list of vector elements.
 * @param elements The desired list of vector elements to be shown in this layer.
 */
  public void setAll(ElementVector elements) {
    // Replaces the layer contents with the given list through a single native call.
    VectorElementLayerModuleJNI.VectorElementLayer_setAll(swigCPtr, this, ElementVector.getCPtr(elements), elements);
  }

/**
 * Gets raw pointer of this instance.
 */
  public long swigGetRawPtr() {
    return VectorElementLayerModuleJNI.VectorElementLayer_swigGetRawPtr(swigCPtr, this);
  }

}
