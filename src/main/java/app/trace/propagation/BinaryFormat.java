package app.trace.propagation;

import app.common.Checks;
import app.trace.SpanContext;

/**
 * This handles context propagation of {@code SpanContext}.
 *
 * <p>See {@link SpanContext}.
 *
 */
public abstract class BinaryFormat {
  /**
   * One shared Noop serves all callers, since Noop holds no state.
   */
  public static final Noop INSTANCE = new Noop();

  /**
   * Serializes a given {@code SpanContext} to the on-the-wire format.
   *
   */
  public abstract byte[] toBytes(SpanContext spanContext);

  /**
   * Creates a {@code SpanContext} from the given on-the-wire encoded form.
   *
   * @param bytes the on-the-wire encoded form.
   */
  public abstract SpanContext fromBytes(byte[] bytes);

  public static final class Noop extends BinaryFormat {

    @Override
    public byte[] toBytes(SpanContext spanContext) {
      // A null context is still checked, even though the output never depends on it.
      Checks.checkNotNull(spanContext, "spanContext");
      // Always an empty array, whatever context is given.
      return new byte[0];
    }

    @Override
    public SpanContext fromBytes(byte[] bytes) {
      Checks.checkNotNull(bytes, "bytes");
      // Every non-null input, including well-formed bytes, yields SpanContext.INVALID.
      return SpanContext.INVALID;
    }

    // Noop implementation of the {@code BinaryFormat}.
  }
}
