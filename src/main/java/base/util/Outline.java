package base.util;

import android.util.Log;

/**
 * The small string and log helpers that many classes share.
 */
public class Outline {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Joins the parts' string forms in order. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts)
            builder.append(part);
        return builder.toString();
    }

    public static void logException(Throwable error, String message) {
        Log.e("Outline", message, error);
    }
}
