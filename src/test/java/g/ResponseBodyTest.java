/*
 * Builds response bodies from bytes and from an Okio source over a stream, reading the first back
 * as UTF-8 text and closing the second to see the close reach the stream.
 */
package g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.Okio;

import org.junit.Test;

/** Response bodies: one made from bytes gives its length and source; closing one closes its source. */
public class ResponseBodyTest {

    @Test
    public void bodyFromBytesGivesLengthAndSource() throws Exception {
        byte[] bytes = "{\"error\":0}".getBytes(StandardCharsets.UTF_8);
        ResponseBody body = ResponseBody.create(bytes);

        assertEquals(bytes.length, body.contentLength());
        assertEquals("{\"error\":0}", body.source().readUtf8());
        // An empty array gives a length of 0.
        assertEquals(0, ResponseBody.create(new byte[0]).contentLength());
        body.close();
    }

    @Test
    public void closingABodyClosesItsSource() {
        AtomicBoolean closed = new AtomicBoolean();
        // Overrides close only to record that it was called.
        ByteArrayInputStream stream = new ByteArrayInputStream(new byte[]{1, 2, 3}) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        // The length 3 is passed separately from the source and matches the stream's three bytes.
        ResponseBody body = new RealResponseBody(3, Okio.buffer(Okio.source(stream)));

        body.close();

        assertTrue(closed.get());
    }
}
