/*
 * Abstract response body whose subclasses supply a length and a source; create wraps a byte array
 * in an in-memory buffer, and close quietly closes that source.
 */
package g;

import java.io.Closeable;

public abstract class ResponseBody implements Closeable {
    public static ResponseBody create(byte[] bytes) {
        okio.Buffer buffer = new okio.Buffer();
        buffer.write(bytes);
        // The length is taken from the array itself, so a 5-byte array gives a contentLength of 5
        // and an empty array gives 0.
        return new RealResponseBody(bytes.length, buffer);
    }

    public abstract long contentLength();

    public abstract okio.BufferedSource source();

    /**
     * Closing closes whatever source returns, quietly.
     */
    @Override
    public void close() {
        okhttp3.internal.Util.closeQuietly(source());
    }
}
