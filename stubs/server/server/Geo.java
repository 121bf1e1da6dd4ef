package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Points are {lat, lng} in degrees. Distances by the haversine formula, Google's encoded-polyline
 * format (what the app decodes with PolyUtil.decode), and the Persian texts made from numbers.
 */
final class Geo {
    private static final double EARTH_RADIUS = 6371008.8; // meters

    private Geo() {
    }

    static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double length(List<double[]> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++)
            total += meters(points.get(i - 1), points.get(i));
        return total;
    }

    /** The point at fraction f of the way from a to b. */
    static double[] along(double[] a, double[] b, double f) {
        return new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f};
    }

    /** a, b and points between them about every 100 m (at most 200 pieces). */
    static List<double[]> line(double[] a, double[] b) {
        int pieces = (int) Math.max(1, Math.min(200, Math.ceil(meters(a, b) / 100)));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= pieces; i++)
            points.add(along(a, b, i / (double) pieces));
        return points;
    }

    // ---- encoded polyline: each coordinate * 1e5, delta from the previous point, zigzag, 5-bit chunks ----

    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** The points of an encoded polyline; stops at the first malformed chunk. */
    static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int i = 0;
        long lat = 0, lng = 0;
        long[] value = new long[1];
        while (i < encoded.length()) {
            i = decodeValue(encoded, i, value);
            if (i < 0)
                break;
            lat += value[0];
            i = decodeValue(encoded, i, value);
            if (i < 0)
                break;
            lng += value[0];
            points.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return points;
    }

    private static int decodeValue(String s, int i, long[] value) {
        long result = 0;
        int shift = 0, b;
        do {
            if (i >= s.length())
                return -1;
            b = s.charAt(i++) - 63;
            result |= (long) (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        value[0] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
        return i;
    }

    // ---- numbers and texts ----

    static double round(double v, int places) {
        double scale = Math.pow(10, places);
        return Math.round(v * scale) / scale;
    }

    static String persianDigits(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray())
            b.append(c >= '0' && c <= '9' ? (char) ('۰' + (c - '0')) : c);
        return b.toString();
    }

    static String latinDigits(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c >= '۰' && c <= '۹')
                c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩')
                c = (char) ('0' + (c - '٠'));
            b.append(c);
        }
        return b.toString();
    }

    /** A number in Persian digits with the Persian decimal separator, e.g. 2.5 -> "۲٫۵". */
    static String number(double v, int places) {
        return persianDigits(String.format(Locale.ROOT, "%." + places + "f", v).replace('.', '٫'));
    }

    /** "۸۵۰ متر" below a kilometer, else "۲٫۳ کیلومتر". */
    static String distanceText(double meters) {
        return meters < 1000 ? number(Math.round(meters), 0) + " متر" : number(meters / 1000, 1) + " کیلومتر";
    }

    /** "۲۵ دقیقه" or "۱ ساعت و ۵ دقیقه". */
    static String durationText(long seconds) {
        long minutes = Math.round(seconds / 60.0);
        if (minutes < 60)
            return number(Math.max(1, minutes), 0) + " دقیقه";
        return number(minutes / 60, 0) + " ساعت و " + number(minutes % 60, 0) + " دقیقه";
    }

    /** No geocoder here: a place is named by its coordinates. */
    static String place(double[] p) {
        return number(p[0], 4) + "، " + number(p[1], 4);
    }

    /** The compass direction from a to b in Persian, e.g. "شمال شرق". */
    static String direction(double[] a, double[] b) {
        double y = Math.sin(Math.toRadians(b[1] - a[1])) * Math.cos(Math.toRadians(b[0]));
        double x = Math.cos(Math.toRadians(a[0])) * Math.sin(Math.toRadians(b[0]))
                - Math.sin(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.cos(Math.toRadians(b[1] - a[1]));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = {"شمال", "شمال شرق", "شرق", "جنوب شرق", "جنوب", "جنوب غرب", "غرب", "شمال غرب"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
