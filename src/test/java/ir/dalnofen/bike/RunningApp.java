package ir.dalnofen.bike;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import app.pages.SplashPage;

import ir.dalnofen.bike.pages.LaunchPage;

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

    /** Starts the server in-process and points the app at it. */
    public static BikeServer startServer() throws Exception {
        BikeServer server = BikeServer.start(0);
        context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
        return server;
    }

    /** Runs the main looper, as time passes, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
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

    /** Opens the app as its launcher icon does, and waits until the splash has moved on. */
    public static LaunchPage launch() throws InterruptedException {
        return launch(new Intent(context(), LaunchPage.class));
    }

    public static LaunchPage launch(Intent intent) throws InterruptedException {
        LaunchPage page = Robolectric.buildActivity(LaunchPage.class, intent).setup().get();
        waitFor(() -> page.currentFragment != null && !(page.currentFragment instanceof SplashPage)
                && page.currentFragment.getView() != null);
        return page;
    }
}
