/*
 * Lazily creates one process-wide manager that holds the app-private badge preferences file,
 * opened with the context passed to the first call.
 */
package app.badge;

import android.content.Context;
import android.content.SharedPreferences;

public class BadgeManager {
    public final SharedPreferences prefs;
    public static BadgeManager instance;

    /**
     * Synchronized so that two threads racing on the first call cannot both build an instance; the
     * context of later calls is not used.
     */
    public synchronized static BadgeManager getInstance(Context context) {
        if(instance == null) {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    public BadgeManager(Context context) {
        prefs = context.getSharedPreferences("Badge.Main", Context.MODE_PRIVATE);
    }
}
