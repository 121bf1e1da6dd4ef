/*
 * Stand-in for the map SDK's BaseMarkerStyleCreator, the base of BaseLabelStyleCreator: a pointer
 * into the HandleTable, whose entry delete removes when this wrapper owns it.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

public class BaseMarkerStyleCreator
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public BaseMarkerStyleCreator(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        HandleTable.remove(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
