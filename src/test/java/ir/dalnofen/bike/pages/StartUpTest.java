/*
 * Follows a fresh install from the intro through the splash fragment to the login fragment.
 * Robolectric drives each activity, and each one is built from the intent the one before it
 * started.
 */
package ir.dalnofen.bike.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pages.LoginPage;
import app.pages.SplashPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import server.BikeServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallShowsTheIntroThenTheSplashThenLogin() throws Exception {
        LaunchPage first = Robolectric.buildActivity(LaunchPage.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.start_messaging_button).performClick();
        Intent launch = shadowOf(introActivity).getNextStartedActivity();
        // Leaving the intro through its button also finishes the intro activity.
        assertTrue(introActivity.isFinishing());

        // Only create() runs at first, so the splash fragment can be checked before start and
        // resume let it hand over to login.
        ActivityController<LaunchPage> controller = Robolectric.buildActivity(LaunchPage.class, launch).create();
        LaunchPage page = controller.get();
        assertTrue(page.currentFragment instanceof SplashPage);
        controller.start().resume().visible();
        // Waits until login is the current fragment and its view exists, since login_input can be
        // found only once that view is attached.
        RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
        assertNotNull(page.findViewById(R.id.login_input));
    }
}
