package g;

import java.io.Closeable;

public abstract class c0 implements Closeable {
    /**
     * Writes the bytes into a new buffer and records bytes.length as the length, so an empty array
     * yields zero.
     */
    public static c0 a(byte[] bytes) {
        okio.Buffer buffer = new okio.Buffer();
        buffer.write(bytes);
        long length = bytes.length;
        return new b0(length, buffer);
    }

    public abstract long t();

    public abstract okio.BufferedSource u();

    /**
     * Closing closes whatever u returns, quietly.
     */
    @Override
    public void close() {
        okhttp3.internal.Util.closeQuietly(u());
    }
}
