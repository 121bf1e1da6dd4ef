/*
 * Abstract span-store summary with a Noop subclass, whose static block builds an
 * AutoValue_SpanStoreSummary from two empty maps, and an empty abstract Builder.
 */
package app.trace.export;

import app.common.Checks;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class SpanStoreSummary {

  public static final class Noop extends SpanStoreSummary {
    // Builds an empty summary when the class loads; the result is not kept.
    static {
      Map<String, Integer> latencySampled = Collections.emptyMap();
      Map<String, Integer> errorSampled = Collections.emptyMap();
      Checks.checkNotNull(latencySampled, "numbersOfLatencySampledSpans");
      // Copies into a new HashMap before wrapping it as unmodifiable, so later changes to the
      // source map cannot reach the summary.
      Map<String, Integer> latencyCopy =
          Collections.unmodifiableMap(new HashMap<>(latencySampled));
      Checks.checkNotNull(errorSampled, "numbersOfErrorSampledSpans");
      Map<String, Integer> errorCopy = Collections.unmodifiableMap(new HashMap<>(errorSampled));
      new AutoValue_SpanStoreSummary(latencyCopy, errorCopy);
    }

    public Noop() {
      new HashSet<String>();
    }
  }

  public abstract static class Builder {

  }
}
