package ir.dalnofen.bike;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.RequestQueueManager;
import app.pages.MainMenuPage;
import app.pages.SplashPage;
import app.tracking.core.EventDispatcher;
import app.tracking.core.RouteTracker;

import ir.dalnofen.bike.location.LocationTracker;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BikeServer;
import server.User;

/**
 * What the tests share: the replacement server behind the server_url setting, a signed-in or
 * fresh app started through LaunchPage, and waiting for the app's replies.
 */
public final class RunningApp {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's process-wide state starts afresh, as in a new process: no looper message a test
     * left pending (such as the image loader's batch) is waited on forever.
     */
    public static void freshProcess() {
        if (RequestQueueManager.instance != null)
            RequestQueueManager.instance.requestQueue.stop();
        RequestQueueManager.instance = null;
        EventDispatcher.instance = null;
        RouteTracker.instance = null;
        RouteTracker.route = null;
        LocationTracker.instance = null;
        LocationTracker.fusedClient = null;
    }

    /** Starts the server in-process and points the app at it, in a fresh process. */
    public static BikeServer startServer() throws Exception {
        freshProcess();
        BikeServer server = BikeServer.start(0);
        context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
        return server;
    }

    /** Location allowed, GPS on, and a fresh GPS fix at the point (the Play services stand-in reads it). */
    public static Location locationAt(double latitude, double longitude) {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        return fix;
    }

    /** Runs the main looper, as time passes, until the condition holds (15 s at least of real time). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    /** A user with a complete profile on the server, signed in on the device as after login. */
    public static User signIn(BikeServer server, String phone, String firstName, String lastName) {
        User user = server.addUser(phone, firstName, lastName);
        user.birthDate = "1990/05/01";
        context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("fromIntro", "x")
                .putString("token", server.tokenFor(phone))
                .putBoolean("loggedIn", true)
                .putString("userProfile_id", user.id)
                .putString("userProfile_phone", user.phone)
                .putString("userProfile_firstName", firstName)
                .putString("userProfile_lastName", lastName)
                .putBoolean("userProfile_isProfileComplete", true)
                .commit();
        return user;
    }

    /**
     * The texts of the snackbars the page shows from now on, as each appears (a short snackbar may
     * come and go within one waitFor step).
     */
    public static List<String> snackbars(LaunchPage page) {
        List<String> shown = new ArrayList<>();
        ((ViewGroup) page.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = child.findViewById(com.google.android.material.R.id.snackbar_text);
                if (text != null)
                    shown.add(text.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /** Opens the app as its launcher icon does, and waits until the splash has moved on. */
    public static LaunchPage launch() throws InterruptedException {
        return launch(new Intent(context(), LaunchPage.class));
    }

    /** Opens the app past the intro and enters as a guest from the login page. */
    public static LaunchPage launchAsGuest() throws InterruptedException {
        context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("fromIntro", "x").commit();
        LaunchPage page = launch();
        page.findViewById(R.id.login_as_guest_btn).performClick();
        waitFor(() -> page.currentFragment instanceof MainMenuPage && page.currentFragment.getView() != null);
        return page;
    }

    public static LaunchPage launch(Intent intent) throws InterruptedException {
        LaunchPage page = Robolectric.buildActivity(LaunchPage.class, intent).setup().get();
        waitFor(() -> page.currentFragment != null && !(page.currentFragment instanceof SplashPage)
                && page.currentFragment.getView() != null);
        return page;
    }
}
