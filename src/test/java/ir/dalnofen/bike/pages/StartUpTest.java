package ir.dalnofen.bike.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.pages.LoginPage;
import app.pages.SplashPage;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ir.dalnofen.bike.R;
import server.BikeServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = BikeServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, as time passes, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    @Test
    public void freshInstallShowsTheIntroThenTheSplashThenLogin() throws Exception {
        LaunchPage first = Robolectric.buildActivity(LaunchPage.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.start_messaging_button).performClick();
        Intent launch = shadowOf(introActivity).getNextStartedActivity();
        assertTrue(introActivity.isFinishing());

        ActivityController<LaunchPage> controller = Robolectric.buildActivity(LaunchPage.class, launch).create();
        LaunchPage page = controller.get();
        assertTrue(page.currentFragment instanceof SplashPage);
        controller.start().resume().visible();
        waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
        assertNotNull(page.findViewById(R.id.login_input));
    }
}
