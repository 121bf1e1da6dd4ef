package app.trace;

import app.common.Checks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable holder of trace state entries.
 *
 * @see Builder
 */
public abstract class Tracestate {

  /** Creates a {@code Tracestate} from the given entries; at most 32 are allowed. */
  public static Tracestate of(List e) {
    // More than 32 entries throws; exactly 32 and an empty list are accepted. The list is wrapped,
    // not copied.
    if ((e.size() <= 32 ? true : false) == false) {
      throw new IllegalStateException("Invalid size");
    }
    return new TracestateImpl(Collections.unmodifiableList(e));

  }

  /**
   * Builder for a {@code Tracestate} based on a parent.
   */
  public static final class Builder {

    /**
     * Built when the class loads, through the same size check as of.
     */
    public static final Tracestate EMPTY = Tracestate.of(Collections.emptyList());

    public final Tracestate parent;
    public ArrayList<Object> entries;

    public Builder(Tracestate parent) {
      Checks.checkNotNull(parent, "parent");
      this.parent = parent;
      // Entries start as null, not as an empty list.
      this.entries = null;
    }

  }
}
