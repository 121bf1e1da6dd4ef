package g;

import java.io.Closeable;

public abstract class c0 implements Closeable {
    /**
     * Writes the bytes into a new buffer and records bytes.length as the length, so an empty array
     * yields zero.
     */
    public static c0 a(byte[] bytes) {
        h.e_2 buffer = new h.e_2();
        buffer.write_2(bytes);
        long length = bytes.length;
        return new b0(length, buffer);
    }

    public abstract long t();

    public abstract h.g_2 u();

    /**
     * Closing hands whatever u returns to g.g0.c_2.a.
     */
    @Override
    public void close() {
        g.g0.c_2.a(u());
    }
}
