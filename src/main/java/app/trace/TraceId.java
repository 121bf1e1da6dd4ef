/*
 * Compares and hashes a trace id by its two long halves, orders ids by the high half before the
 * low one, and prints both halves through HexEncoding into one 32-character buffer.
 */
package app.trace;

/**
 * A 128-bit identifier for the trace.
 *
 * <p>This class represents an immutable trace id.
 */
public final class TraceId implements Comparable<TraceId> {

  // The all-zero trace id.
  public static final TraceId INVALID = new TraceId(0, 0);

  public final long high;
  public final long low;

  public TraceId(long high, long low) {
    this.high = high;
    this.low = low;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TraceId)) {
      return false;
    }
    TraceId that = (TraceId) o;
    return high == that.high && low == that.low;
  }


  @Override
  public int hashCode() {
    // Folds each long into an int by XORing its upper and lower 32 bits, then combines them as
    // (h+31)*31+l.
    return (((int) (high ^ (high >>> 32)) + 31) * 31 + (int) (low ^ (low >>> 32)));
  }

  @Override
  public int compareTo(TraceId o) {
    // The comparison is signed, so a negative high half sorts first: high -1 against high 1
    // returns -1.
    if (high == o.high) {
      return low == o.low ? 0 : (low >= o.low ? 1 : -1);
    }
    return high >= o.high ? 1 : -1;
  }

  @Override
  public String toString() {
    StringBuilder traceId = new StringBuilder().append("TraceId");
    traceId.append("{");
    traceId.append("traceId=");
    char[] buffer = new char[32];
    HexEncoding.writeHex(high, buffer, 0);
    HexEncoding.writeHex(low, buffer, 16);
    traceId.append(new String(buffer));
    traceId.append("}");
    return traceId.toString();
  }

}
