package app.trace;

import java.util.Arrays;

/**
 * Trace options, stored as a bitmask; the lowest bit marks the trace as sampled.
 *
 * <p>This class is immutable.
 */
public final class TraceOptions {
  // The bitmask.
  public final byte options;
  // No options set.
  public static final TraceOptions DEFAULT = new TraceOptions((byte) 0);

  /**
   * Any byte is accepted; no bits are checked or masked.
   */
  public TraceOptions(byte options) {
    this.options = options;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TraceOptions)) {
      return false;
    }
    TraceOptions that = (TraceOptions) o;
    return (options == that.options);
  }


  @Override
  public int hashCode() {
    // Hashes the single byte, so equal options always give equal hashes.
    return Arrays.hashCode(new byte[] {options});
  }

  @Override
  public String toString() {
    StringBuilder traceOptions = new StringBuilder().append("TraceOptions");
    traceOptions.append("{");
    // Only bit 0 is shown here, but equals compares every bit.
    traceOptions.append("sampled=").append(((options & 1) != 0 ? true : false));
    traceOptions.append("}");
    return traceOptions.toString();
  }
}
