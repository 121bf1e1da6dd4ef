/*
 * Stand-in for the map SDK's BaseMarkerStyle, the base of BaseLabelStyle: a pointer into the
 * HandleTable, whose entry delete removes when this wrapper owns it.
 */
package org.belrotro.styles;

import org.belrotro.core.HandleTable;

public class BaseMarkerStyle
{
  public transient boolean swigCMemOwn;
  public transient long swigCPtr;

  public BaseMarkerStyle(long cPtr, boolean cMemoryOwn)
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
