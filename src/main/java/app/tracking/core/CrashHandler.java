/*
 * Handles uncaught exceptions. It renders the throwable's stack trace to a string and, when the
 * last recorded crash is more than a minute old, saves device details, app details and that trace
 * in preferences. It then kills its own process. All preference writes finish before the kill, so
 * newCrash and the details stay in place for the next run.
 */
package app.tracking.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.ui.util.ViewHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context context;
    public final Class<?> activityClass;

    public CrashHandler(Context context, Class<?> activityClass) {

        super();

        this.context = context;
        this.activityClass = activityClass;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // printStackTrace writes the full trace, causes included, into the in-memory writer, and
        // result.toString() then returns it as one string.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        Intent intent = new Intent(context, activityClass);

        final String stackTrace = result.toString();
        intent.putExtra("uncaughtException", "Exception is: " + result.toString());
        intent.putExtra("stacktrace", stackTrace);

        try {

            // Times are whole seconds since the epoch. For example, with a stored 1000, a crash at
            // 1050 gives 50 and nothing is recorded, while a crash at 1061 is recorded.
            long lastTime = ViewHelper.getPrefInt(context, "lastCrashTime");
            long currentTime = System.currentTimeMillis() / 1000;

            // last recorded crash happened more than 1 minute ago, a new crash
            if (currentTime - lastTime > 60){

                ViewHelper.putPrefInt(context, "lastCrashTime", (int) currentTime);

                final String manufacturer = Build.MANUFACTURER;
                final String model = Build.MODEL;
                // If this package lookup or the next one throws NameNotFoundException, the empty
                // catch swallows it. lastCrashTime is already saved by then, but none of the
                // details and not the newCrash flag are.
                final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                final String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                final String sdk = String.valueOf(Build.VERSION.SDK_INT);
                final String device = ViewHelper.getAndroidId(context);

                ViewHelper.putPrefString(context, "manufacturer", manufacturer);
                ViewHelper.putPrefString(context, "model", model);
                ViewHelper.putPrefString(context, "versionName", versionName);
                ViewHelper.putPrefString(context, "versionCode", versionCode);
                ViewHelper.putPrefString(context, "deviceId", device);
                ViewHelper.putPrefString(context, "sdkVersion", sdk);
                ViewHelper.putPrefString(context, "exceptionMessage", stackTrace);
                ViewHelper.putPrefBoolean(context, "newCrash", true);
            }
        } catch (PackageManager.NameNotFoundException e2) {
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
