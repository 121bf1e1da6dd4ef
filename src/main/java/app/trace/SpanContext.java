package app.trace;

/**
 * The trace identity that travels with a span: its trace id and options.
 */
public final class SpanContext {

  // The context of no trace: the invalid id with default options.
  public static final SpanContext INVALID = new SpanContext(TraceId.INVALID, TraceOptions.DEFAULT);

  public final TraceId traceId;
  public final TraceOptions traceOptions;

  public SpanContext(TraceId traceId, TraceOptions traceOptions) {
    this.traceId = traceId;
    this.traceOptions = traceOptions;
  }
}
