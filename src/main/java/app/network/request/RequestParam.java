/*
 * One name/value pair rendered as name=value, with the value URL-encoded as UTF-8 and the name
 * left as is.
 */
package app.network.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParam {

    public String name;
    public String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        try {
            // A missing value is sent empty.
            return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed by Java, so this raw fallback is not expected to run.
            return name + "=" + value;
        }
    }
}
