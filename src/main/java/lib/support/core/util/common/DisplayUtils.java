package lib.support.core.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Number parsing and screen-size helpers.
 */
public class DisplayUtils {

    /** The number in the text, or 0 when the text holds none. */
    public static int toInt(String text) {
        return toIntOrDefault(text, 0);
    }

    /** The number in the text, or the default when the text holds none. */
    public static int toIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** A size in dp as screen pixels. */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** An image's pixel size as screen pixels, so it shows at the same size on every density. */
    public static int toScreenSize(int size, Context context) {
        return dpToPx(size, context);
    }

    /** The display's full width, bars included; the window width when it can't be read. */
    public static int getRealScreenWidth(int windowWidth, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels > 0 ? metrics.widthPixels : windowWidth;
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
