/*
 * Checks that CrashHandler, given an uncaught exception, saves the crash and the device fields in
 * the MyPrefs preferences, and stores at most one crash a minute. The handler ends the process, so
 * before each test a security manager turns System.exit into an ExitStopped throw. After each test
 * the previous manager is put back.
 */
package app.tracking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    // The handler ends the process; the test stops it at System.exit instead.
    static final class ExitStopped extends SecurityException {
    }

    /**
     * The manager installed before the test, restored by allowExit so later code can exit normally
     * again.
     */
    private SecurityManager previous;

    @Before
    public void stopExit() {
        previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so only exiting is blocked.
            @Override public void checkPermission(Permission permission) {
            }

            @Override public void checkExit(int status) {
                throw new ExitStopped();
            }
        });
    }

    @After
    public void allowExit() {
        System.setSecurityManager(previous);
    }

    /**
     * The handler is expected to leave by throwing ExitStopped; if uncaughtException returns
     * normally, it never tried to exit and the test fails.
     */
    private static void crash(Context context, String message) {
        try {
            new CrashHandler(context, Object.class).uncaughtException(Thread.currentThread(), new IllegalStateException(message));
            fail("the handler should end the process");
        } catch (ExitStopped expected) {
        }
    }

    @Test
    public void storesOneCrashAMinuteWithItsDeviceFields() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        crash(context, "first failure");
        assertTrue(prefs.getBoolean("newCrash", false));
        assertTrue(prefs.getString("exceptionMessage", "").contains("first failure"));
        assertEquals(Build.MODEL, prefs.getString("model", null));
        assertEquals(Build.MANUFACTURER, prefs.getString("manufacturer", null));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), prefs.getString("sdkVersion", null));
        assertFalse(prefs.getString("versionName", "").isEmpty());

        // A second crash right after the first is not stored: the saved message still names the
        // first one.
        crash(context, "second failure");
        assertTrue(prefs.getString("exceptionMessage", "").contains("first failure"));

        // lastCrashTime is kept in whole seconds; setting it 61 s back moves it just past the
        // one-minute window, so the third crash overwrites the first.
        prefs.edit().putInt("lastCrashTime", (int) (System.currentTimeMillis() / 1000) - 61).commit();
        crash(context, "third failure");
        assertTrue(prefs.getString("exceptionMessage", "").contains("third failure"));
    }
}
