/*
 * A summary value that stores two maps of sampled span counts keyed by string, one for latency and
 * one for errors. The constructor keeps the given maps as they are, without copying them.
 */
package app.trace.export;

import java.util.Map;

/**
 * The {@code SpanStoreSummary} that holds the sampled span counts.
 */
final class AutoValue_SpanStoreSummary extends SpanStoreSummary {

  public final Map<String, Integer> numbersOfLatencySampledSpans;
  public final Map<String, Integer> numbersOfErrorSampledSpans;

  AutoValue_SpanStoreSummary(
      Map<String, Integer> numbersOfLatencySampledSpans,
      Map<String, Integer> numbersOfErrorSampledSpans) {
    this.numbersOfLatencySampledSpans = numbersOfLatencySampledSpans;
    this.numbersOfErrorSampledSpans = numbersOfErrorSampledSpans;
  }
}
