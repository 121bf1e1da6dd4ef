package org.belrotro.services;

/**
 * Native entry points for BelrotroServices. A long result is a native pointer, and 0 means nothing
 * was created. Int style arguments are swigValue codes.
 */
public class BelrotroServicesModuleJNI {
  public final static native long BelrotroServices_createBaseMap__SWIG_0(int jarg1);
  public final static native long BelrotroServices_createBaseMap__SWIG_1(int jarg1, String jarg2, int jarg3);
  public final static native long BelrotroServices_createPOILayer(boolean jarg1);
  public final static native long BelrotroServices_createTrafficLayer();
  public final static native long BelrotroServices_createVectorElementLayer();
  public final static native void delete_BelrotroServices(long jarg1);
  public final static native long BelrotroServices_swigGetRawPtr(long jarg1, BelrotroServices jarg1_);
}
