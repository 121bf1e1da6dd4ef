/*
 * Stand-in for the map SDK's Range: a min and a max. It is plain Java, so getCPtr gives 0 and the
 * native layer takes the object itself; a range that native code hands back by pointer is taken
 * out of the HandleTable by the (long, boolean) constructor.
 */
package org.belrotro.core;

public class Range {
  public final float min;
  public final float max;

  public Range(float min, float max) {
    this.min = min;
    this.max = max;
  }

  public Range(long cPtr, boolean cMemoryOwn) {
    Range range = (Range) HandleTable.remove(cPtr);
    min = range.min;
    max = range.max;
  }

  public static long getCPtr(Range obj) {
    return 0;
  }
}
