/*
 * Exercises the routing tab of the main menu in Robolectric against a local BikeServer, with a
 * signed-in user and a device fix set through RunningApp.locationAt. Tests drive RoutingPage
 * through its fields (routeButton, start and destination points, routeLines, the route option
 * icons) and synthetic touches on its map view. They then check both the on-screen text and the
 * form fields the server received for findRoute, startTracking and stopTracking. setUp and
 * tearDown give each test its own server. The static helpers keep no state.
 */
package app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.api.callback.MapHelper;
import app.tracking.TrackingPage;
import app.tracking.TrackingTest;
import app.tracking.core.EventDispatcher;

import com.afollestad.materialdialogs.MaterialDialog;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.belrotro.core.LngLat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BikeServer;
import server.Campaign;

/** The routing tab: start and destination, routes and their options, starting a ride, the campaign. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private BikeServer server;

    @Before
    public void setUp() throws Exception {
        server = RunningApp.startServer();
        RunningApp.signIn(server, "09121234567", "Sara", "Rahimi");
        // This fix is what the start-point checks and the "from" field below expect: 35.7
        // latitude, 51.34 longitude.
        RunningApp.locationAt(35.7000, 51.3400);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The routing tab of the opened app, once its start marker is on the fix. */
    public static RoutingPage openRouting(LaunchPage page) throws InterruptedException {
        // startMarker is only awaited because the page sets it once it has placed the start point
        // from the fix or a link.
        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        RunningApp.waitFor(() -> routing.startMarker != null);
        return routing;
    }

    /** Takes the suggested destination (0.002° north of the start) and waits for its routes. */
    public static void routeToSuggestedPoint(RoutingPage routing) throws InterruptedException {
        // The first press places the suggested destination and the second asks the server for
        // routes; the info layout shows once their answer is drawn.
        routing.routeButton.performClick();
        routing.routeButton.performClick();
        RunningApp.waitFor(() -> routing.routingInfoLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void routesFromTheFixToAPointChosenOnTheMap() throws Exception {
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = openRouting(page);
        // The 1e-9 tolerance means the start is taken from the fix exactly, not snapped or
        // rounded.
        assertEquals(35.7000, routing.startPoint.getLatitude(), 1e-9);

        // The first press only places the destination: 35.7000 + 0.002 = 35.7020, with the
        // longitude unchanged.
        routing.routeButton.performClick();
        assertEquals(35.7020, routing.destinationPoint.getLatitude(), 1e-9);
        // Dragging the map content down by 120 px moves the focal point north, and the destination
        // marker follows it, so its latitude rises above 35.7020.
        drag(routing.mapView, 0, 120);
        double destination = routing.mapView.getFocalPointPosition().getY();
        assertTrue(destination > 35.7020);
        assertEquals(destination, routing.destinationMarker.getPos().getY(), 1e-9);

        routing.routeButton.performClick();
        RunningApp.waitFor(() -> routing.routingInfoLayout.getVisibility() == View.VISIBLE);
        Map<String, String> asked = server.received("/api/mcapi/tracking/findRoute").get(0);
        // Points go out as "lat,lng,0.0" in Java's shortest double text, so 35.7000 becomes
        // "35.7".
        assertEquals("35.7,51.34,0.0", asked.get("from"));
        assertEquals(destination + ",51.34,0.0", asked.get("to"));
        assertTrue(routing.elementLayer.getAll().elements.contains(routing.routeLines.get(0)));
        // number() joins the Persian digits in each label, so both values can be compared as plain
        // ints.
        int shortestMeters = number(routing.routeDistanceText), shortestSeconds = number(routing.routeTimeText);
        float[] straight = new float[1];
        // distanceBetween gives the straight metres along the meridian between start and
        // destination. The shortest route must match it within 2 m.
        Location.distanceBetween(35.7, 51.34, destination, 51.34, straight);
        assertEquals(straight[0], shortestMeters, 2);

        // Opening the route options draws all three routes.
        routing.route.performClick();
        assertEquals(3, routing.routeLines.size());
        // The easiest route may be longer but never shorter than the shortest one, and the go
        // button text changes to its own string.
        routing.easiestWayIcon.performClick();
        assertEquals(page.getString(R.string.lets_go_easiest_path), routing.routingLetsGo.getText().toString());
        assertTrue(number(routing.routeDistanceText) >= shortestMeters);
        // The hybrid route is index 2, takes longer than the shortest, and adds four subway
        // station markers.
        routing.hybridWayIcon.performClick();
        assertEquals(2, routing.selectedRouteIndex);
        assertTrue(number(routing.routeTimeText) > shortestSeconds);
        assertEquals(4, routing.subwayMarkers.size());

        // The map is centred on the first station and then tapped just above the centre. The
        // snackbar list is taken before the tap so it collects the message the tap shows.
        routing.mapView.setFocalPointPosition(routing.subwayMarkers.get(0).getPos(), 0);
        List<String> messages = RunningApp.snackbars(page);
        tap(routing.mapView, routing.mapView.getWidth() / 2f, routing.mapView.getHeight() / 2f - 3);
        RunningApp.waitFor(() -> messages.contains("ایستگاه ۱"));
    }

    @Test
    public void theStartComesFromALinkElseTheMapWaitsAtTheDefaultPointWhileGpsIsOff() throws Exception {
        // A geo: link overrides the fix: the start is 35.72, 51.36 rather than 35.70, 51.34.
        LaunchPage linked = RunningApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:35.7200,51.3600")));
        RoutingPage routing = openRouting(linked);
        assertEquals(35.72, routing.startPoint.getLatitude(), 1e-9);
        assertEquals(51.36, routing.mapView.getFocalPointPosition().getX(), 1e-9);

        LocationManager manager = (LocationManager) linked.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, a new launch gets no start marker, keeps the map on MapHelper's default
        // point and shows the GPS prompt.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RoutingPage waiting = ((MainMenuPage) RunningApp.launch().currentFragment).routingPage;
        RunningApp.waitFor(() -> waiting.mapView != null && waiting.checkGpsLayout.getVisibility() == View.VISIBLE);
        assertEquals(null, waiting.startMarker);
        assertEquals(MapHelper.defaultLatitude, waiting.mapView.getFocalPointPosition().getY(), 1e-9);
    }

    @Test
    public void startsARideOnTheChosenRouteOrAFreeOne() throws Exception {
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = openRouting(page);
        routeToSuggestedPoint(routing);
        routing.route.performClick();
        routing.easiestWayIcon.performClick();
        routing.routingLetsGo.performClick();
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && page.fragmentStack.peek() instanceof TrackingPage);
        Map<String, String> start = server.received("/api/mcapi/tracking/startTracking").get(0);
        // The ride names the route result it came from; "1" is the easiest route's index, as
        // hybrid is 2.
        assertEquals(routing.routeResult.id, start.get("routeSession"));
        assertEquals("1", start.get("routeIndex"));
        assertEquals("easiest", start.get("routeType"));
        // The start location is "lat,lng" without the 0.0 that findRoute sends.
        assertEquals("35.7,51.34", start.get("startTrackingLocation"));
        assertEquals(View.VISIBLE, routing.locationFab.getVisibility());

        // Back on the tracking page asks to end the ride; after the summary is acknowledged the
        // stack is empty and the routing tab is back.
        page.onBackPressed();
        TrackingTest.confirm("پایان سفر");
        RunningApp.waitFor(() -> TrackingTest.summary() != null);
        TrackingTest.confirm("متوجه شدم");
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());

        // A free ride needs no route: routeSession is empty and routeType is "free".
        routing.routeFreeButton.performClick();
        RunningApp.waitFor(() -> server.received("/api/mcapi/tracking/startTracking").size() == 2);
        Map<String, String> free = server.received("/api/mcapi/tracking/startTracking").get(1);
        assertEquals("", free.get("routeSession"));
        assertEquals("free", free.get("routeType"));
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && ((TrackingPage) page.fragmentStack.peek()).trackingTimer != null);
        TrackingPage tracking = (TrackingPage) page.fragmentStack.peek();
        assertTrue(tracking.isFreeMode);
        assertEquals(View.VISIBLE, tracking.rootView.findViewById(R.id.arrive_time_distance_row_free).getVisibility());
        // The timer is cancelled so its scheduled ticks don't keep running past the test.
        tracking.trackingTimer.cancel();
    }

    @Test
    public void aRideInProgressCanBeContinuedOrStopped() throws Exception {
        // The ride exists only on the server, so the next launch finds it in progress and asks
        // whether to continue.
        String rideId = rideInProgress();
        LaunchPage page = RunningApp.launch();
        TrackingTest.confirm("ادامه پیمایش");
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && ((TrackingPage) page.fragmentStack.peek()).trackingTimer != null);
        TrackingPage tracking = (TrackingPage) page.fragmentStack.peek();
        assertEquals(rideId, tracking.trackingInfo.id);
        assertTrue(tracking.isFreeMode);
        tracking.trackingTimer.cancel();

        // Opened again, the app asks again; this time the ride is stopped.
        LaunchPage again = RunningApp.launch();
        // On the second launch the other choice stops the ride: stopTracking carries its id and no
        // tracking page is opened.
        TrackingTest.confirm("انصراف");
        RunningApp.waitFor(() -> server.ride(rideId).finished());
        assertEquals(rideId, server.received("/api/mcapi/tracking/stopTracking").get(0).get("trackingId"));
        assertTrue(again.fragmentStack.isEmpty());
    }

    /** A free ride started on the server, as a ride left running on the phone would be. */
    private String rideInProgress() throws Exception {
        // A raw HTTP call starts the ride without the app's own start flow; the stored token in
        // the x-token header makes it the signed-in user's ride.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/api/mcapi/tracking/startTracking").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("x-token", RunningApp.context().getSharedPreferences("MyPrefs", 0).getString("token", ""));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The same form fields a free start sends; the JSON answer's routeId is the ride's id.
        c.getOutputStream().write("routeSession=&routeIndex=0&routeType=free&startTrackingLocation=35.7,51.34".getBytes());
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("routeId");
    }

    @Test
    public void campaignChosenOnTheRoutingPageBecomesTheUsersCampaign() throws Exception {
        server.addCampaign("سه‌شنبه‌های بدون خودرو", "");
        // Two campaigns, so the list has two rows and the chosen one is the second.
        Campaign chosen = server.addCampaign("رکاب تا کار", "");
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = openRouting(page);
        page.findViewById(R.id.campaign_select_lay).performClick();
        // The campaign list, once it shows (a loading dialog may show first).
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getItems().size());
        // The dialog's list has no row views until it is measured and laid out; 400 by 1000 px
        // leaves room for both rows.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 400, 1000);
        dialog.getRecyclerView().getChildAt(1).performClick();
        RunningApp.waitFor(() -> !dialog.isShowing());
        // The title is awaited first, since the id, the server user and the label are all set from
        // the same answer.
        RunningApp.waitFor(() -> "رکاب تا کار".equals(RunningApp.context().getSharedPreferences("MyPrefs", 0).getString("userProfile_campaignTitle", "")));
        assertEquals(chosen.id, RunningApp.context().getSharedPreferences("MyPrefs", 0).getString("userProfile_campaign", ""));
        assertEquals(chosen.id, server.user("09121234567").campaignId);
        assertEquals("رکاب تا کار", routing.activeCampaignText.getText().toString());
    }

    @Test
    public void withGpsOffNoRouteAndNoFreeRideStart() throws Exception {
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = openRouting(page);
        LocationManager manager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Called directly so the page re-reads the provider state after GPS is turned off above.
        routing.updateLocationState();
        assertEquals(View.VISIBLE, routing.checkGpsLayout.getVisibility());

        List<String> messages = RunningApp.snackbars(page);
        routing.routeButton.performClick();
        routing.routeFreeButton.performClick();
        // Each press is refused with its own snackbar, in order: locate first, then free ride.
        RunningApp.waitFor(() -> messages.size() == 2);
        assertEquals(List.of(page.getString(R.string.turn_on_gps_to_locate), page.getString(R.string.turn_on_gps_free_routing)), messages);
        // Two seconds of delayed main-looper tasks run, so a late request would be in the server
        // log before it is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(server.received("/api/mcapi/tracking/findRoute").isEmpty());
        assertTrue(server.received("/api/mcapi/tracking/startTracking").isEmpty());
    }

    @Test
    public void aRouteTheServerRefusesLeavesTheDestinationForBackToClear() throws Exception {
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = openRouting(page);
        List<String> messages = RunningApp.snackbars(page);
        // A point about 110 km north, sent as a shop's "route there" sends it.
        EventDispatcher.getInstance().dispatch(5, new Object[]{new LngLat(51.34, 36.7)});
        RunningApp.waitFor(() -> messages.contains(page.getString(R.string.routing_error_to_point)));
        // Back clears the destination the refused route left behind, and the route button returns
        // to asking for a start point.
        page.onBackPressed();
        assertEquals(null, routing.destinationLocation);
        assertEquals(page.getString(R.string.select_start_point), routing.routeButton.getText().toString());
    }

    @Test
    public void withNoFixYetTheStartComesWithTheFirstOne() throws Exception {
        LocationManager manager = (LocationManager) RunningApp.context().getSystemService(Context.LOCATION_SERVICE);
        // Clearing the last known location for every provider leaves the app with no fix at
        // launch.
        for (String provider : manager.getAllProviders())
            shadowOf(manager).setLastKnownLocation(provider, null);
        LaunchPage page = RunningApp.launch();
        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        RunningApp.waitFor(() -> routing.mapView != null);
        assertEquals(null, routing.startMarker);
        // The first fix that arrives becomes the start point.
        RunningApp.locationAt(35.7100, 51.3500);
        RunningApp.waitFor(() -> routing.startMarker != null);
        assertEquals(35.71, routing.startPoint.getLatitude(), 1e-9);
    }

    /** The Latin value of the Persian digits in a text, e.g. 165 for "۲:۴۵". */
    public static int number(TextView text) {
        // The ten Persian digits map to ASCII by their offset from the Persian zero, for example
        // "۱۲ دقیقه" gives 12. Any other character, such as ':', is dropped, so the digits of a
        // time are simply joined. A text with no Persian digit makes parseInt throw
        // NumberFormatException.
        StringBuilder digits = new StringBuilder();
        for (char c : text.getText().toString().toCharArray())
            if (c >= '۰' && c <= '۹')
                digits.append((char) ('0' + c - '۰'));
        return Integer.parseInt(digits.toString());
    }

    public static void tap(View view, float x, float y) {
        // Down and up at one point 50 ms apart, far below the long-press timeout, so the view
        // takes it as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void drag(View view, float dx, float dy) {
        // Down at the centre, moves to half and then the full offset, and up there. The middle
        // move gives the map's gesture handling a path rather than a jump.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
