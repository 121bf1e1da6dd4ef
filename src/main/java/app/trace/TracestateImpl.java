package app.trace;

import java.util.List;

/**
 * The {@code Tracestate} that holds its entries.
 */
final class TracestateImpl extends Tracestate {

  public final List entries;

  TracestateImpl(List entries) {
    this.entries = entries;
  }
}
