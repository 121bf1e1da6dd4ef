package g;

/**
 * Fixed-length body: t returns the length given at construction and u the source, both unchanged.
 */
public class b0 extends c0 {

    public final long a;
    public final okio.BufferedSource b;

    public b0(long length, okio.BufferedSource source) {
        this.a = length;
        this.b = source;
    }

    @Override
    public long t() {
        return a;
    }

    @Override
    public okio.BufferedSource u() {
        return b;
    }
}
