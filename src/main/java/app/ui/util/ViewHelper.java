/*
 * Static UI helpers: SharedPreferences access on the private "MyPrefs" file, device and app info
 * lookups, typeface loading, and recursive walks that apply sizes and typefaces to every text view
 * under a ViewGroup. computeTextScale derives a global text scale by fitting a fixed reference
 * string to a width taken from the screen, then keeps it in textScale for later calls.
 * getLightTypeface keeps its first result in a static field, and getAndroidId keeps its first
 * non-empty one.
 */
package app.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.resources.DimenIds;

import app.ui.AppGlobals;

import com.welrivo.UI.widget.MasterTextView;

import lib.support.core.util.common.DisplayUtils;

public class ViewHelper {

    public static Typeface boldTypeface;
    public static Typeface customTypeface;
    public  static Typeface lightTypeface;
    /**
     * Overwritten by computeTextScale with twice the default_text_size dimension, truncated to an
     * int value.
     */
    public static float defaultTextSize = 32;
    public static String androidId;


    public static boolean getPrefBoolean(Context context, String key) {

        // A null context gives the default false without touching preferences. The other getters
        // return 0 or "" the same way.
        if (context == null) return false;

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Float.MIN_VALUE, the smallest positive float, marks "not computed yet", since a computed
     * scale of 0 is also possible.
     */
    public static float textScale = Float.MIN_VALUE;

    public static float computeTextScale(Activity activity) {

        // Any stored result, including 0 from a font that failed to load, is returned without
        // recomputing.
        if (textScale != Float.MIN_VALUE)
            return textScale;

        // A null activity returns 0 but leaves textScale unset, so a later call can still compute
        // it.
        if (activity == null)
            return 0;

        defaultTextSize = (int) (2 * activity.getResources().getDimension(DimenIds.default_text_size));

        float device_size;
        int window_size = activity.getResources().getDisplayMetrics().widthPixels;
        int real_device = DisplayUtils.getRealScreenWidth(window_size, activity);
        // Integer division means the cap applies only when the real width is at least three times
        // the window width. For example, window 1080 and real 3500 give 3, which caps real to
        // 2160.
        if (real_device / window_size > 2) {
            real_device = window_size * 2;
        }
        device_size = Math.max(real_device, window_size);
        // A real width below the window width scales the window width up again: window 1080 and
        // real 720 give 1080 × 1.5 = 1620.
        if (real_device < window_size) {
            float upscaled = (float) window_size / (float) real_device;
            device_size *= upscaled;
        }
        // A device_size of 1440 gives a target of 579 pixels.
        float widthPxInTargetDevice = device_size * 579.0f / 1440.0f;
        TextPaint paint = new TextPaint();

        //  Font aus den Assets laden
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "font/BNazanin.ttf");
        // If the font loads as null, the scale is stored as 0, which later calls then return.
        if (myTypeface == null) {

            // Fontdatei fehlt
            System.out.println("Error ************ : font/BNazanin.ttf" + " NOT EXISTS");
            textScale = 0;
            return textScale;
        }

        paint.setTypeface(myTypeface);

        //  Wir starten bei der Font-Größe 2
        float lowerTextSize = 2;

        //  Obergrenze 100
        float higherTextSize = 100;
        Rect bounds = new Rect();

        // Binäre Suche, bis die Präzision mindestens 0,001 beträgt
        while (higherTextSize - lowerTextSize > 0.001f) {

            //  Neue Größe ausprobieren
            float testTextSize = (lowerTextSize + higherTextSize) / 2;

            //  Fontgröße auf das Paint-Objekt setzen
            paint.setTextSize(testTextSize);

            //  Langer Referenztext mit möglichst vielen Buchstaben
            String my_text = "\u062f\u0631\u0635\u0648\u0631\u062a\u06cc\u06a9\u0647\u0628\u062e\u0648\u0627\u0647\u06cc\u062f\u06cc\u06a9\u062e\u0631\u0648\u062c\u06cc\u0627\u0648\u0644\u06cc\u0647\u0627\u0632\u0645\u062d\u0635\u0648\u0644\u06cc\u06a9\u0647\u062a\u0627\u06a9\u0646\u0648\u0646\u0627\u06cc\u062c\u0627\u062f\u06a9\u0631\u062f\u0647\u0627\u06cc\u062f";

            //  Breite des Textes in Pixeln messen
            paint.getTextBounds(my_text, 0, my_text.length(), bounds);

            // Widths at or above the target lower the upper bound, and narrower ones raise the
            // lower bound. lowerTextSize therefore stays the largest tested size whose text is
            // narrower than the target, or 2 if none is. Halving 98 until it is at most 0.001
            // takes 17 passes.
            if (bounds.width() >= widthPxInTargetDevice) {
                higherTextSize = testTextSize;
            } else {
                lowerTextSize = testTextSize;
            }
        }
        // The fitted size is divided by 30, so a fit at 45 gives 1.5.
        textScale = lowerTextSize/30;
        float textSizeStial;

        textSizeStial = activity.getResources().getDimension(DimenIds.default_text_size_maxf);
        // A scale at or below the default_text_size_maxf dimension is multiplied by
        // default_text_size_maxp; larger scales skip this step.
        if (textScale <= textSizeStial) {

            textSizeStial = activity.getResources().getDimension(DimenIds.default_text_size_maxp);
            textScale = textScale * textSizeStial;
        }

        textSizeStial = activity.getResources().getDimension(DimenIds.default_text_size_dim);
        textSizeStial = textSizeStial / 100;
        // default_text_size_dim acts as a percentage: 100 leaves the scale unchanged, and 80
        // multiplies it by 0.8.
        textScale = textScale * textSizeStial;

        return textScale;
    }


    public static void dimDialogBackground(Dialog dialog) {

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the content behind the dialog to 30% and adds the blur flag on top.
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the manufacturer is used alone, so manufacturer abc
        // with model abc X1 gives Abc X1. Manufacturer abc with model X1 also gives Abc X1, joined
        // by a space.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getAndroidId(Context context) {

        // A null or empty cached id triggers a fresh lookup, and any non-empty id is reused.
        if (androidId != null)
            if (androidId.length() > 0)
                return androidId;

        androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes, so abc becomes Abc.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        // Any exception, such as from a null view or service, is swallowed and the keyboard stays
        // as it is.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure yields the text "0", the same value getVersionCode returns.
            return "0";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static boolean isGpsEnabled(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is enabled in settings, not whether a location fix
        // is available.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static int getPrefInt(Context context, String key) {

        if (context == null) return 0;

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static float getPrefFloat(Context context, String key) {

        if (context == null) return 0;

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getFloat(key, 0);
    }

    public static String getPrefString(Context context, String key) {

        if (context == null) return "";

        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void putPrefString(Context context, String key, String value) {

        if (context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the preferences are saved. The other put
        // methods do the same.
        editor.commit();
    }

    public static void putPrefInt(Context context, String key, int value) {

        if (context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putPrefFloat(Context context, String key, float value) {

        if (context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {

        if (context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setTextSizeRecursive(ViewGroup layout, float textSize) {

        for (int i = 0; i < layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);
            // Groups are checked first and always recursed into, so a ViewGroup is never resized
            // itself. The walk is depth-first in child order.
            if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                setTextSizeRecursive((ViewGroup) child, textSize);
                continue;
            }

            // MasterTextView is tested before TextView, so it gets the raw size truncated to int
            // rather than the AppGlobals-scaled size.
            if (MasterTextView.class.isAssignableFrom(child.getClass()))
                ((MasterTextView) child).setTextSize((int) textSize);
            else if (TextView.class.isAssignableFrom(child.getClass())) {

                int size = AppGlobals.scaleTextSize(textSize);
                ((TextView) child).setTextSize(size);
            }
        }
    }

    /**
     * Same traversal. MasterTextView gets the size truncated to int, while a plain TextView gets
     * the AppGlobals-scaled size, as in setTextSizeRecursive.
     */
    public static void applyTypefaceAndSize(ViewGroup layout, Typeface typeface, float size) {

        for (int i=0; i<layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);
            if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                applyTypefaceAndSize((ViewGroup)child, typeface, size);
                continue;
            }

            if (MasterTextView.class.isAssignableFrom(child.getClass())) {
                MasterTextView cast = ((MasterTextView) child);
                cast.setTypeface(typeface);
                cast.setTextSize((int)size);
            }
            else if (TextView.class.isAssignableFrom(child.getClass())) {
                TextView cast = ((TextView)child);
                cast.setTypeface(typeface);
                cast.setTextSize(AppGlobals.scaleTextSize(size));
            }
        }
    }

    public static void applyTypefaceRecursive(ViewGroup layout, Typeface typeface, int size) {

        for (int i=0; i<layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);
            if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                applyTypefaceRecursive((ViewGroup)child, typeface, size);
                continue;
            }

            // Only MasterTextView children get the typeface. Plain TextViews are left unchanged,
            // and no size is applied.
            if (MasterTextView.class.isAssignableFrom(child.getClass())) {
                ((MasterTextView)child).setTypeface(typeface);
            }
        }
    }

    public static void applyBoldTypeface(ViewGroup layout, Typeface normal_font, Typeface bold_font) {

        for (int i = 0; i < layout.getChildCount(); i++) {

            View child = layout.getChildAt(i);
            if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                applyBoldTypeface((ViewGroup) child, normal_font, bold_font);
                continue;
            }

            if (MasterTextView.class.isAssignableFrom(child.getClass())) {
                ((MasterTextView) child).setTypeface(normal_font);
            } else if (TextView.class.isAssignableFrom(child.getClass())) {
                Typeface myTypeface = normal_font;
                // Plain TextViews keep their weight: a child whose current typeface is bold gets
                // bold_font, and every other one gets normal_font. MasterTextView always gets
                // normal_font.
                if (((TextView) child).getTypeface() != null && ((TextView) child).getTypeface().isBold())
                    myTypeface = bold_font;
                ((TextView) child).setTypeface(myTypeface);
            }
        }
    }


    public static Typeface getLightTypeface(Context context) {
        // Loaded once and reused, so later calls ignore their context.
        if (lightTypeface == null) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "font/Shabnam_Light.ttf");
        }
        return lightTypeface;
    }

    public static Typeface loadTypeface(Context context, String name) {
        // Loads from "font/" plus the given name on every call, replacing customTypeface each
        // time.
        customTypeface = Typeface.createFromAsset(context.getAssets(), "font/" + name);
        return customTypeface;
    }

    public static int getScreenHeight(Context context) {
        // Pixels from the resource display metrics, which can differ from the full physical
        // screen.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
