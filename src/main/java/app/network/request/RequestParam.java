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
            return name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name + "=" + value;
        }
    }
}
