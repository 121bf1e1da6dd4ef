package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the endpoints see it: the path, the params (query string, form body or multipart
 * text parts), the files of a multipart upload and the token of the header x-token.
 */
final class Request {

    record Part(String name, String fileName, String type, byte[] bytes) {
    }

    final String path;
    final String token;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    /** The signed-in user, or null when the token is empty or unknown. */
    User me;

    private Request(String path, String token) {
        this.path = path;
        this.token = token;
    }

    static Request read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        String token = ex.getRequestHeaders().getFirst("x-token");
        Request r = new Request(path, token == null ? "" : token.trim());

        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
            r.parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim());
        else
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        return r;
    }

    /** The param trimmed, or "" when absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** A point sent as "lat,lng" or "lat,lng,alt", as {lat, lng}; null when absent or malformed. */
    double[] point(String name) {
        String[] parts = param(name).split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** name=value pairs joined by '&'; pairs with an empty name (the app's dummy "=") are skipped. */
    private void parseForm(String form) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty())
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Parts between "--boundary" lines: text parts become params, parts with a file name files. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break; // the closing "--boundary--"
            start += 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next)
                break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headersEnd + 4, next - 2); // the CRLF before the next delimiter
            // The app writes one more CRLF before the closing delimiter; images never end in one.
            boolean last = next + delimiter.length + 1 < body.length && body[next + delimiter.length] == '-';
            if (last && dataEnd - 2 >= headersEnd + 4 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n')
                dataEnd -= 2;
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, dataEnd);

            String name = headerField(headers, "name");
            String fileName = headerField(headers, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:"))
                        type = line.substring("content-type:".length()).trim();
                files.add(new Part(name, fileName, type, data));
            } else if (name != null && !name.isEmpty()) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /** The value of name="…" in the part's Content-Disposition, or null. */
    private static String headerField(String headers, String field) {
        String key = " " + field + "=\"";
        int i = headers.indexOf(key);
        if (i < 0)
            i = headers.indexOf(";" + field + "=\"");
        if (i < 0)
            return null;
        int from = headers.indexOf('"', i) + 1;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
