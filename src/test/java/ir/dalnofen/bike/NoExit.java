package ir.dalnofen.bike;

import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Keeps the test VM alive: the app's CrashHandler ends the process with System.exit, which here
 * becomes an exception in the crashing thread, so the crash is stored and the run goes on.
 */
public class NoExit extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ") refused in tests");
            }
        });
    }

    /** The test VM itself ends with System.exit once the run is over. */
    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        System.setSecurityManager(null);
    }
}
