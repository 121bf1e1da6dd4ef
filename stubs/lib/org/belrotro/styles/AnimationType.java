// Stand-in for the map SDK's AnimationType: kept by animation styles as its swigValue.
package org.belrotro.styles;

public enum AnimationType {
  ANIMATION_TYPE_SMOOTHSTEP,
  ANIMATION_TYPE_SPRING;

  public int swigValue() {
    return ordinal();
  }

  public static AnimationType swigToEnum(int swigValue) {
    return values()[swigValue];
  }
}
