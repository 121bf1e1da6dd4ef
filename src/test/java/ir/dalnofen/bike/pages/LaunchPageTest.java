/*
 * Robolectric tests of the launch activity, each run against a BikeServer that is started before
 * it and stopped after it. They drive the intro, the main menu tabs, guest login, crash reporting,
 * incoming map links and the network and GPS banners. They then check the page's fragments and
 * views, and the requests the server recorded. Requests are read from server.received(path), a
 * list of maps of the fields each call sent, and RunningApp.waitFor waits on a condition so
 * background work can finish first. Keys written into the MyPrefs preferences before launch steer
 * the start path, such as skipping the intro or leaving a crash to report.
 */
package ir.dalnofen.bike.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.pages.MainMenuPage;
import app.pages.RoutingPage;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import server.BikeServer;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {

    private BikeServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
        // Keys put here before a launch change which start path runs.
        prefs = RunningApp.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theIntroOpensOnTheFirstOfItsFourPages() {
        // With no stored flags, the first launch starts the intro, which the shadow yields as the
        // next started activity.
        LaunchPage first = Robolectric.buildActivity(LaunchPage.class).setup().get();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertEquals(4, intro.viewPager.getAdapter().getCount());
        // The first page sits at index 3 of 0..3, so the pages run from the highest index down.
        assertEquals(3, intro.viewPager.getCurrentItem());
    }

    /**
     * Clicks a menu item by id, then waits until the fragment that item should bring up is
     * visible.
     */
    private static void tap(LaunchPage page, int tab, Fragment shown) throws InterruptedException {
        page.findViewById(tab).performClick();
        RunningApp.waitFor(() -> shown.isVisible());
    }

    @Test
    public void theMainMenuTabsShowTheirPagesAndTheDeviceIsRegistered() throws Exception {
        // A signed-in user makes the launch reach the main menu, and the user's id is later
        // matched against the registration request.
        User user = RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();
        MainMenuPage menu = (MainMenuPage) page.currentFragment;
        RunningApp.waitFor(() -> menu.routingPage.isVisible());

        tap(page, R.id.menu_campaign, menu.campaignPage);
        // Each tap also checks that the page shown just before is hidden again.
        assertFalse(menu.routingPage.isVisible());
        tap(page, R.id.menu_social_network, menu.socialPage);
        assertFalse(menu.campaignPage.isVisible());
        tap(page, R.id.menu_profile, menu.profilePage);
        assertFalse(menu.socialPage.isVisible());
        tap(page, R.id.menu_routing, menu.routingPage);
        assertFalse(menu.profilePage.isVisible());

        // Registration runs in the background, so the test waits for the request before reading
        // it. A signed-in device uses the mcapi path, and the capi path must stay empty.
        RunningApp.waitFor(() -> !server.received("/api/mcapi/device/register").isEmpty());
        Map<String, String> sent = server.received("/api/mcapi/device/register").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("regId"));
        assertEquals(user.id, sent.get("_user"));
        assertTrue(server.received("/api/capi/device/register").isEmpty());
    }

    @Test
    public void aGuestsDeviceIsRegisteredWithoutAnAccount() throws Exception {
        // A non-empty fromIntro skips the intro, so the guest button is on screen.
        prefs.edit().putString("fromIntro", "x").commit();
        LaunchPage page = RunningApp.launch();
        page.findViewById(R.id.login_as_guest_btn).performClick();
        RunningApp.waitFor(() -> !server.received("/api/capi/device/register").isEmpty());
        Map<String, String> sent = server.received("/api/capi/device/register").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("regId"));
        // A guest sends an empty _user, and its registration goes to capi rather than mcapi.
        assertEquals("", sent.get("_user"));
        assertTrue(server.received("/api/mcapi/device/register").isEmpty());
    }

    @Test
    public void aStoredCrashIsReportedByTheNextStartOnce() throws Exception {
        User user = RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        // Leaves a crash from an earlier run: newCrash marks it as pending and the other keys
        // carry its details.
        prefs.edit().putBoolean("newCrash", true).putString("model", "Pixel").putString("sdkVersion", "35")
                .putString("exceptionMessage", "java.lang.IllegalStateException: broken").commit();
        RunningApp.launch();
        RunningApp.waitFor(() -> !server.received("/api/capi/crash/report").isEmpty());
        Map<String, String> sent = server.received("/api/capi/crash/report").get(0);
        assertEquals("java.lang.IllegalStateException: broken", sent.get("exceptionMessage"));
        assertEquals("Pixel", sent.get("model"));
        assertEquals(user.id, sent.get("userId"));

        RunningApp.launch();
        // The count is still 1 after a second launch, so a stored crash is reported only once.
        assertEquals(1, server.received("/api/capi/crash/report").size());
    }

    /** Opens the link as the system does: the manifest picks the activity, which gets the link. */
    private RoutingPage openLink(String link) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RunningApp.context().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must claim the link, and the link is the failure message, so a
        // failure shows which link broke.
        assertEquals(link, 1, found.size());
        intent.setClassName(RunningApp.context(), found.get(0).activityInfo.name);
        LaunchPage page = RunningApp.launch(intent);
        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        // startPoint stays null until the link has been read, so the test waits for it.
        RunningApp.waitFor(() -> routing.startPoint != null);
        return routing;
    }

    private static void assertStart(RoutingPage routing, double lat, double lng) {
        // 1e-5 degrees, about 1.1 m of latitude, allows for rounding, e.g. PolyUtil encodes to
        // five decimals.
        assertEquals(lat, routing.startPoint.getLatitude(), 1e-5);
        assertEquals(lng, routing.startPoint.getLongitude(), 1e-5);
    }

    @Test
    public void geoBaladAndWazeLinksSetTheRoutingStartPoint() throws Exception {
        RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        // For a geo link the point comes from q, and the 0,0 before it is not used.
        assertStart(openLink("geo:0,0?q=35.7002,51.3371"), 35.7002, 51.3371);
        assertStart(openLink("https://balad.ir/location?latitude=35.7156&longitude=51.4045"), 35.7156, 51.4045);
        // Encodes one point as a polyline, so the expected coordinates of the Waze path are known
        // exactly.
        String path = PolyUtil.encode(List.of(new LatLng(35.7448, 51.3753)));
        assertStart(openLink("https://waze.com/ul/" + path), 35.7448, 51.3753);
    }

    @Test
    public void linksWithALabelOrWithoutAQuery() throws Exception {
        RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        // A label in parentheses is dropped, and a geo link with no query uses its own
        // coordinates.
        assertStart(openLink("geo:0,0?q=35.7002,51.3371(Azadi Tower)"), 35.7002, 51.3371);
        assertStart(openLink("geo:35.7036,51.3957"), 35.7036, 51.3957);
        // A Balad link without a location must leave the flag false. Reading it with a default of
        // true makes a missing key fail the test as well.
        RunningApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://balad.ir/"), RunningApp.context(), LaunchPage.class));
        assertFalse(prefs.getBoolean("_location_point_from_intent", true));
    }

    @Test
    public void theOfflineAndGpsBannersFollowTheReceivers() throws Exception {
        RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        RunningApp.waitFor(() -> routing.isVisible());
        View offline = page.findViewById(R.id.check_net);
        View noGps = page.findViewById(R.id.check_gps);

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow sets the network state and the broadcast makes the app's receiver read it
        // again: the banner is VISIBLE while offline and GONE once connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RunningApp.waitFor(() -> offline.getVisibility() == View.VISIBLE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RunningApp.waitFor(() -> offline.getVisibility() == View.GONE);

        LocationManager location = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // The GPS banner follows the provider state in the same way, after each PROVIDERS_CHANGED
        // broadcast.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        page.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        RunningApp.waitFor(() -> noGps.getVisibility() == View.VISIBLE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        page.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        RunningApp.waitFor(() -> noGps.getVisibility() == View.GONE);

        // Still after the routing tab was left and shown again.
        tap(page, R.id.menu_social_network, ((MainMenuPage) page.currentFragment).socialPage);
        tap(page, R.id.menu_routing, routing);
        // Disabling GPS again must still show the banner, which proves the receiver outlives the
        // routing page being hidden.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        page.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        RunningApp.waitFor(() -> noGps.getVisibility() == View.VISIBLE);
    }
}
