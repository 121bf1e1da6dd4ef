package base.util;

import android.util.Log;

import app.network.RequestManager;
import app.network.request.RequestParam;

import java.util.Vector;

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

    /** Adds the named value to the params and hands back the manager that sends them. */
    public static RequestManager addParam(String name, String value, Vector<RequestParam> params) {
        params.add(new RequestParam(name, value));
        return RequestManager.getInstance();
    }
}
