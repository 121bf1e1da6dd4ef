// Stand-in for the map SDK's Variant: holds a string or a long.
package org.belrotro.core;

public class Variant {
  private final Object value;

  public Variant(String value) {
    this.value = value;
  }

  public Variant(long value) {
    this.value = value;
  }

  public String getString() {
    return value.toString();
  }

  public long getLong() {
    return (Long) value;
  }
}
