package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.ui.util.ViewHelper;

/**
 * Screen facts gathered once at start-up, shared by the layout code.
 */
public class AppGlobals {

    public static Context appContext;
    public static float density = 1;
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static Point displaySize = new Point();
    public static int scaledMinSide;

    /** A large or extra-large screen, as the configuration reports it. */
    public static boolean isLargeScreen() {
        int size = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The shorter side a large screen lays its content out for: 480 dp in pixels. */
    public static int getLargeScreenMinSide() {
        return (int) (480 * density);
    }

    /** Scales a text size by the screen's text scale, once ViewHelper has computed it. */
    public static int scaleTextSize(float size) {
        float scale = ViewHelper.textScale;
        return (int) (scale > Float.MIN_VALUE ? size * scale : size);
    }
}
