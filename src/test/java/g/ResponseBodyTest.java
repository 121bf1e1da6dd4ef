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
        c0 body = c0.a(bytes);

        assertEquals(bytes.length, body.t());
        assertEquals("{\"error\":0}", body.u().readUtf8());
        assertEquals(0, c0.a(new byte[0]).t());
        body.close();
    }

    @Test
    public void closingABodyClosesItsSource() {
        AtomicBoolean closed = new AtomicBoolean();
        ByteArrayInputStream stream = new ByteArrayInputStream(new byte[]{1, 2, 3}) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        c0 body = new b0(3, Okio.buffer(Okio.source(stream)));

        body.close();

        assertTrue(closed.get());
    }
}
