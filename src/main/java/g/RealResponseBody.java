package g;

/**
 * Fixed-length body: contentLength returns the length given at construction and source the
 * source, both unchanged.
 */
public class RealResponseBody extends ResponseBody {

    public final long contentLength;
    public final okio.BufferedSource source;

    public RealResponseBody(long length, okio.BufferedSource source) {
        this.contentLength = length;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public okio.BufferedSource source() {
        return source;
    }
}
