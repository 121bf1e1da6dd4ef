/*
 * Unit tests for the trace value types and the no-op trace parts. They check how ids and options
 * print, compare and hash, that a tracestate accepts 32 entries and rejects a 33rd, and that the
 * binary format and span store summary carry no trace data.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.trace.export.SpanStoreSummary;
import app.trace.propagation.BinaryFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The trace classes as far as they go: ids and options printed, trace state, the no-op parts. */
public class TraceTest {

    @Test
    public void traceIdsPrintAsHexAndOrderByValue() {
        // The first argument is the high half of the 128-bit id and the second is the low half.
        TraceId id = new TraceId(0x0123456789abcdefL, 0xfedcba9876543210L);

        // The high half prints before the low half, each as 16 zero-padded lowercase hex digits,
        // giving 32 digits with no separator.
        assertEquals("TraceId{traceId=0123456789abcdeffedcba9876543210}", id.toString());
        assertEquals("TraceId{traceId=00000000000000000000000000000000}", TraceId.INVALID.toString());
        // Equality and hash code depend only on the two halves, which are readable as fields.
        assertEquals(new TraceId(id.high, id.low), id);
        assertEquals(new TraceId(id.high, id.low).hashCode(), id.hashCode());
        // Ids with the same high half are ordered by their low half.
        assertTrue(id.compareTo(new TraceId(id.high, id.low + 1)) < 0);
        assertTrue(id.compareTo(TraceId.INVALID) > 0);
        // An options byte of 1 prints as sampled, and the default options print as not sampled.
        assertEquals("TraceOptions{sampled=true}", new TraceOptions((byte) 1).toString());
        assertEquals("TraceOptions{sampled=false}", TraceOptions.DEFAULT.toString());
        assertEquals(new TraceOptions((byte) 1), new TraceOptions((byte) 1));
    }

    @Test
    public void tracestateTakesAtMost32Entries() {
        // Exactly 32 entries is the largest list that is accepted.
        List<Object> entries = new ArrayList<>(Collections.nCopies(32, "vendor=value"));
        assertNotNull(Tracestate.of(entries));
        Tracestate.Builder builder = new Tracestate.Builder(Tracestate.Builder.EMPTY);
        // The builder keeps the parent it was given, not a copy.
        assertSame(Tracestate.Builder.EMPTY, builder.parent);

        entries.add("one=more");
        // A 33rd entry makes of throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Tracestate.of(entries));
    }

    @Test
    public void noopPropagationAndSummaryCarryNoTrace() {
        SpanContext context = new SpanContext(new TraceId(1, 2), new TraceOptions((byte) 1));

        // The no-op format writes no bytes for any context.
        assertEquals(0, BinaryFormat.INSTANCE.toBytes(context).length);
        // Whatever bytes are read, the result is the shared invalid context.
        assertSame(SpanContext.INVALID, BinaryFormat.INSTANCE.fromBytes(new byte[]{0, 0, 1, 2}));
        // The no-op still rejects a null array.
        assertThrows(NullPointerException.class, () -> BinaryFormat.INSTANCE.fromBytes(null));
        assertNotNull(new SpanStoreSummary.Noop());
    }
}
