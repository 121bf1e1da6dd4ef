// Now a plain-Java stand-in for the map SDK's native layer: these calls hand on to HandleTable.
package org.belrotro.services;

import org.belrotro.core.HandleTable;

/**
 * Native entry points for BelrotroServices. A long result is a native pointer, and 0 means nothing
 * was created. Int style arguments are swigValue codes.
 */
public class BelrotroServicesModuleJNI {
  public final static long BelrotroServices_createBaseMap__SWIG_0(int jarg1) {
    return HandleTable.add(new HandleTable.LayerState("BelrotroOnlineLayer"));
  }
  public final static long BelrotroServices_createBaseMap__SWIG_1(int jarg1, String jarg2, int jarg3) {
    return HandleTable.add(new HandleTable.LayerState("BelrotroOnlineLayer"));
  }
  public final static long BelrotroServices_createPOILayer(boolean jarg1) {
    return HandleTable.add(new HandleTable.LayerState("BelrotroOnlineLayer"));
  }
  public final static long BelrotroServices_createTrafficLayer() {
    return HandleTable.add(new HandleTable.LayerState("BelrotroOnlineLayer"));
  }
  public final static long BelrotroServices_createVectorElementLayer() {
    return HandleTable.add(new HandleTable.LayerState("VectorElementLayer"));
  }
  public final static void delete_BelrotroServices(long jarg1) {
    HandleTable.remove(jarg1);
  }
  public final static long BelrotroServices_swigGetRawPtr(long jarg1, BelrotroServices jarg1_) {
    return jarg1;
  }
}
