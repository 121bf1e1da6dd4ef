/*
 * Tests RouteTracker in three ways: snapping single fixes onto a planned route, passing fixes on
 * through LocationTracker for planned and free rides, and uploading accepted points in batches to
 * a local BikeServer. Each test first saves a ride in the MyPrefs preferences through ride(),
 * which loads it into the RouteTracker singleton. Where one test needs a second ride, it clears
 * the singleton and the static route itself. tearDown stops the server only when a test has
 * started one.
 */
package app.tracking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Location;


import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.location.LocationTracker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.locationtech.jts.geom.LineString;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.BikeServer;

/** Snapping fixes to the planned route, and uploading the accepted points in batches. */
@RunWith(RobolectricTestRunner.class)
public class RouteTrackerTest {

    /** Metres of longitude per degree at latitude 35.7. */
    static final double EAST = 111320 * Math.cos(Math.toRadians(35.7));

    private final Context context = RunningApp.context();
    private BikeServer server;

    @Before
    public void setUp() {
        RunningApp.freshProcess();
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
    }

    /** The current ride as the app saves it: a route 1.1 km north from 35.700,51.340, or none when free. */
    private RouteTracker ride(boolean free, int batchSize) throws Exception {
        // Eleven points 0.001° of latitude apart, about 111 m each, give ten segments and the 1.1
        // km line along longitude 51.340.
        List<LatLng> line = new ArrayList<>();
        for (int i = 0; i <= 10; i++)
            line.add(new LatLng(35.700 + i * 0.001, 51.340));
        // The route is nested as one leg holding one step, whose geometry is the line as an
        // encoded polyline.
        JSONObject step = new JSONObject().put("geometry", PolyUtil.encode(line));
        JSONObject route = new JSONObject().put("leg", new org.json.JSONArray().put(new JSONObject().put("step", new org.json.JSONArray().put(step))));
        // The tests rely on these limits: a fix 20 m off is snapped, one 55 m off keeps its own
        // place, and one 100 m off is dropped. A new point counts only when it is more than 10 m
        // from the last one, and batchSize points make one upload.
        JSONObject saved = new JSONObject().put("error", 0)
                .put("routeInfo", new JSONObject().put("_id", "r1").put("route", route))
                .put("tracking_snap_max_distance", 60)
                .put("tracking_snap_location_buffer_size", batchSize)
                .put("tracking_snap_location_buffer_distance_threshold", 10)
                .put("tracking_snap_ignore_snap_distance_threshold", 50);
        // The ride and its free flag go where the app keeps the current ride; loadRoute then reads
        // them into the singleton.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("current_tracking_steps", saved.toString())
                .putBoolean("_is_tracking_free_route", free).commit();
        RouteTracker tracker = RouteTracker.getInstance();
        tracker.loadRoute(context);
        return tracker;
    }

    @Test
    public void aFixNearTheRouteSnapsOntoItOneFartherKeepsItsPlaceOneBeyondTheLimitIsLeftOut() throws Exception {
        RouteTracker tracker = ride(false, 5);
        LineString route = RouteTracker.route;
        assertNotNull(route);
        // The opening fix is on the route's first point. Its result is not checked, and the last
        // assertion shows that it is not among the counted points.
        tracker.snapToRoute(context, new LatLng(35.700, 51.340), route);

        // 20 / EAST is 20 m of longitude. EAST ≈ 111320 × 0.812 ≈ 90,400 m per degree, so the
        // offset is about 0.00022°, and the fix comes back on the route's longitude.
        LatLng near = tracker.snapToRoute(context, new LatLng(35.701, 51.340 + 20 / EAST), route);
        assertEquals(51.340, near.longitude, 1e-7);
        assertEquals(35.701, near.latitude, 1e-7);

        // 55 m off is beyond the 50 m snap limit but within 60 m, so the fix keeps its own
        // longitude.
        LatLng far = tracker.snapToRoute(context, new LatLng(35.702, 51.340 + 55 / EAST), route);
        assertEquals(51.340 + 55 / EAST, far.longitude, 1e-7);

        // 100 m off is beyond the 60 m limit, so no point is returned.
        assertNull(tracker.snapToRoute(context, new LatLng(35.703, 51.340 + 100 / EAST), route));
        // Only the snapped point and the kept one count, each more than 10 m from the one before.
        tracker.snapToRoute(context, new LatLng(35.70205, 51.340 + 55 / EAST), route);
        // The 35.70205 fix is about 0.00005° × 111,320 ≈ 5.6 m north of the kept point, under 10
        // m, so it adds nothing.
        assertEquals(2, tracker.pendingPoints.size());
        assertEquals(List.of(near, far), new ArrayList<>(tracker.snappedLatLngs));
    }

    @Test
    public void planedRidesSnapTheFixesFreeRidesKeepThem() throws Exception {
        List<Location> shown = new ArrayList<>();
        // Collects each Location dispatched under event id 3, which is what handleLocation passes
        // on after a fix.
        EventDispatcher.getInstance().addListener((id, args) -> shown.add((Location) args[0]), 3);
        LocationTracker.getInstance().context = context;

        ride(false, 5);
        LocationTracker.getInstance().handleLocation(fix(35.701, 51.340 + 20 / EAST));
        // On a planned ride the location passed on is the snapped one, on longitude 51.340.
        assertEquals(51.340, shown.get(0).getLongitude(), 1e-7);

        // Clears the singleton and the static route, so the next ride builds a new tracker without
        // the planned line.
        RouteTracker.instance = null;
        RouteTracker.route = null;
        ride(true, 5);
        // A free ride loads no route line, so its fixes are not snapped.
        assertNull(RouteTracker.route);
        LocationTracker.getInstance().handleLocation(fix(35.700, 51.340 + 20 / EAST));
        LocationTracker.getInstance().handleLocation(fix(35.701, 51.340 + 20 / EAST));
        // Index 0 came from the planned ride, so index 2 is the second free-ride fix, which keeps
        // its 20 m offset.
        assertEquals(51.340 + 20 / EAST, shown.get(2).getLongitude(), 1e-7);
        // The two fixes are 0.001° apart (about 111 m), yet only one is pending, as in the first
        // test, where the ride's opening fix was not counted.
        assertEquals(1, RouteTracker.getInstance().pendingPoints.size());
    }

    @Test
    public void pointsGoUpInBatchesAndUnconfirmedOnesAreSentAgain() throws Exception {
        server = RunningApp.startServer();
        RunningApp.signIn(server, "09121234567", "Sara", "Rahimi");
        String rideId = startFreeRide();
        // Port 9 on the local host is given as the server address, so the first upload fails. The
        // ride id from the real server is stored as the current tracking id.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("current_tracking_id", rideId)
                .putString("server_url", "http://127.0.0.1:9").commit();
        RouteTracker tracker = ride(true, 2);

        // The first batch finds no server: it stays unconfirmed.
        for (int i = 0; i <= 2; i++)
            tracker.snapPoint(context, new LatLng(35.700 + i * 0.001, 51.340));
        // The fix at 35.700 is not counted, so 35.701 and 35.702 fill the first batch, as the
        // later snaped_old shows. Twenty rounds of idling the main looper 100 ms and sleeping 50
        // ms give the failed upload time to report back.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // trackedPoints holds the one unconfirmed batch, and the pending list is empty again for
        // the next batch.
        assertEquals(1, tracker.trackedPoints.size());
        assertEquals(0, tracker.pendingPoints.size());

        // The next batch carries it along, and both are confirmed.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl()).commit();
        for (int i = 3; i <= 4; i++)
            tracker.snapPoint(context, new LatLng(35.700 + i * 0.001, 51.340));
        RunningApp.waitFor(() -> tracker.trackedPoints.isEmpty());
        List<Map<String, String>> sent = server.received("/api/mcapi/tracking/updateTrackedPoints");
        // One request carries both batches: the new one as index 1, and the unconfirmed one as
        // index_old 0 with its points in snaped_old.
        assertEquals(1, sent.size());
        assertEquals("1", sent.get(0).get("index"));
        assertEquals("0", sent.get(0).get("index_old"));
        assertEquals(PolyUtil.encode(List.of(new LatLng(35.701, 51.340), new LatLng(35.702, 51.340))), sent.get(0).get("snaped_old"));
        assertEquals(rideId, sent.get(0).get("trackingId"));
        // Two batches of two points make four stored points.
        assertEquals(4, server.ride(rideId).points().size());

        // On stop the last, partial batch goes up before the stop request.
        tracker.snapPoint(context, new LatLng(35.706, 51.340));
        boolean[] stopped = {false};
        // The callback runs after the one-point batch is sent; the fifth stored point shows that
        // the batch arrived.
        tracker.flushTracking(context, () -> stopped[0] = true);
        RunningApp.waitFor(() -> stopped[0]);
        assertEquals(5, server.ride(rideId).points().size());
    }

    private static Location fix(double lat, double lng) {
        // A location from the gps provider with only latitude and longitude set.
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    /**
     * Starts a free ride on the test server with a form-encoded POST that carries the signed-in
     * token in x-token, and returns the routeId from the JSON answer.
     */
    private String startFreeRide() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/mcapi/tracking/startTracking").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("x-token", context.getSharedPreferences("MyPrefs", 0).getString("token", ""));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write("routeSession=&routeIndex=0&routeType=free&startTrackingLocation=35.7,51.34".getBytes());
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return new JSONObject(body).getString("routeId");
    }
}
