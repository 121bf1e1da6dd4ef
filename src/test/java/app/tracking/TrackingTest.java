/*
 * Robolectric tests that drive the ride screen end to end against a test server started for each
 * test. setUp starts the server, signs in and puts the device at the start fix. Each test then
 * launches the app, starts a ride through the routing page, and feeds simulated GPS fixes one
 * second apart. The tests check the screen's views and the form fields of the requests the server
 * recorded under each path. Helpers answer dialogs, pickers and started services or activities the
 * way Android would, and convert between Latin and Persian digits because the panels show Persian
 * digits. tearDown cancels any running ride timer before it stops the server.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.callback.TrackingReportSender;
import app.api.callback.TripCommentDialogs;
import app.pages.MainMenuPage;
import app.pages.RoutingPage;
import app.pages.RoutingTest;
import app.ui.util.ViewHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import ir.dalnofen.bike.services.android.NotificationReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BikeServer;
import server.Ride;

/** The ride screen: fixes, uploads, the panel, stopping, incident reports and trip notes. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Every test starts here, and routes and fixes are offsets in degrees from this point; 0.0002°
     * of latitude is about 22 m.
     */
    static final double START_LAT = 35.7000, START_LNG = 51.3400;

    /**
     * A new server is created for each test in setUp and stopped in tearDown.
     */
    private BikeServer server;
    /**
     * Set when a test launches the app; tearDown skips the timer cleanup while it is null.
     */
    private LaunchPage page;

    @Before
    public void setUp() throws Exception {
        // The server has to run before the sign-in and the launch, because both talk to it.
        server = RunningApp.startServer();
        RunningApp.signIn(server, "09121234567", "Sara", "Rahimi");
        // The location is set before any launch so the routing page can place its start marker
        // from this fix.
        RunningApp.locationAt(START_LAT, START_LNG);
    }

    @After
    public void tearDown() {
        // A ride left running keeps its one-second timer thread.
        if (page != null)
            for (Object f : page.fragmentStack)
                if (f instanceof TrackingPage && ((TrackingPage) f).trackingTimer != null)
                    ((TrackingPage) f).trackingTimer.cancel();
        // The server is stopped only after every ride timer has been cancelled.
        server.stop();
    }

    /** Runs the services the app asked Android to start, as the system would. */
    static void runStartedServices() throws Exception {
        Application app = (Application) RunningApp.context();
        // Drains the shadow application's queue of started-service intents until it returns null.
        // Each intent's component class is built with its intent and given onCreate, then
        // onStartCommand with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
    }

    /**
     * Opens the app and starts a ride from the fix: free, or on the suggested route 0.002° north
     * (about 222 m); gives the tracking page once the ride runs, with its services started.
     */
    TrackingPage startRide(boolean free) throws Exception {
        // Kept in the field so tearDown can reach the tracking page's timer.
        page = RunningApp.launch();
        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        // Waits for the start marker placed from the setUp fix before any routing button is
        // pressed.
        RunningApp.waitFor(() -> routing.startMarker != null);
        if (free) {
            routing.routeFreeButton.performClick();
        } else {
            RoutingTest.routeToSuggestedPoint(routing);
            routing.routingLetsGo.performClick();
        }
        // The emptiness check comes first so peek is only called on a stack that has a top.
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && page.fragmentStack.peek() instanceof TrackingPage);
        TrackingPage tracking = (TrackingPage) page.fragmentStack.peek();
        // A non-null timer is the sign that the ride is running.
        RunningApp.waitFor(() -> tracking.trackingTimer != null);
        // Services the ride start asked for only run once they are drained here.
        runStartedServices();
        return tracking;
    }

    /** A GPS fix a second after the last one, as the device would report it while riding. */
    static Location fix(double lat, double lng) {
        // Advances the main looper clock by one second first, so each fix is stamped one second
        // after the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The wall time and the elapsed-realtime stamp are both read after the clock has moved.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // 5 m/s is 5 × 3.6 = 18 km/h, which is the speed the panel is expected to show.
        fix.setSpeed(5);
        LocationManager manager = (LocationManager) RunningApp.context().getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager hands the fix to the registered listeners, and the idle runs the work
        // they posted.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        return fix;
    }

    static String text(View root, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fixesAreSnappedShownUploadedAndSummedUpInThePanel() throws Exception {
        TrackingPage tracking = startRide(false);
        String rideId = tracking.trackingInfo.id;
        // A routed ride draws its route as a Line on the marker layer.
        assertTrue(tracking.markerLayer.getAll().elements.stream().anyMatch(e -> e instanceof Line));

        // Five fixes 10 m east of the route, 22 m apart: snapped onto it, and sent as one batch.
        for (int i = 1; i <= 6; i++)
            fix(START_LAT + i * 0.0002, START_LNG + 0.0001);
        // The marker's x is the longitude and its y is the latitude. The 0.0001° eastward offset
        // is gone, and the marker is at the sixth fix, START_LAT + 6 × 0.0002 = +0.0012.
        assertEquals(START_LNG, tracking.userMarker.getPos().getX(), 1e-6);
        assertEquals(START_LAT + 0.0012, tracking.userMarker.getPos().getY(), 1e-6);
        // A positive distance on the server shows that the batch has arrived.
        RunningApp.waitFor(() -> server.ride(rideId).distance() > 0);
        // The first request recorded on the upload path, as a map of its form fields.
        Map<String, String> batch = server.received("/api/mcapi/tracking/updateTrackedPoints").get(0);
        assertEquals(rideId, batch.get("trackingId"));
        // The first batch of a ride carries index 0.
        assertEquals("0", batch.get("index"));
        Ride ride = server.ride(rideId);
        assertEquals(5, ride.points().size());
        // Element 1 of each stored point is compared with the longitude, so the uploaded points
        // are snapped as well.
        assertEquals(START_LNG, ride.points().get(4)[1], 1e-5);

        // The panel: remaining distance from the rider's route vertex (2/3 of the way), score and
        // calories from the server, and a GPS fix shown.
        fix(START_LAT + 0.002 * 2 / 3, START_LNG);
        // The fix just sent sits two thirds of the way along the 0.002° route.
        View root = tracking.rootView;
        String score = String.valueOf(ride.score());
        // The score text is the server's score in Persian digits followed by one space.
        RunningApp.waitFor(() -> text(root, R.id.score).equals(toPersian(score + " ")));
        RunningApp.waitFor(() -> !text(root, R.id.arrive_distance).isEmpty());
        // The panel shows Persian digits, so they are turned back into Latin digits before
        // parsing.
        int remaining = Integer.parseInt(latin(text(root, R.id.arrive_distance)));
        // The route is about 222 m long, and a third of it remains: 222 / 3 = 74 m, within 2 m.
        assertEquals(74, remaining, 2);
        // The arrival time is two Persian digits, a colon, and two Persian digits.
        assertTrue(text(root, R.id.arrive_time).matches("[۰-۹]{2}:[۰-۹]{2}"));
        assertEquals(toPersian(String.valueOf(ride.calories(0))) + " کیلوکالری", text(root, R.id.calorie));
        // 18 is 5 m/s × 3.6, from the speed set on each fix.
        assertEquals("۱۸ km/h", text(root, R.id.speed_value));
    }

    @Test
    public void theRideScreenFollowsCompassActivityAndItsNotification() throws Exception {
        TrackingPage tracking = startRide(false);

        // Turns the map to 40° with no animation, then drags it 60 px. The compass must follow the
        // bearing, and moving the map shows the button that returns to tracking mode.
        tracking.mapView.setBearing(40, 0);
        app.pages.RoutingTest.drag(tracking.mapView, 60, 0);
        assertEquals(40, tracking.compassView.getRotation(), 0.01);
        assertEquals(View.VISIBLE, tracking.rootView.findViewById(R.id.return_to_tracking_mode_btn).getVisibility());

        // A cycling detection with confidence 90; the services this starts are run before the
        // looper idles.
        ActivityRecognitionClient.deliver(page, new DetectedActivity(DetectedActivity.ON_BICYCLE, 90));
        runStartedServices();
        ShadowLooper.idleMainLooper();
        // The icon is identified by the resource id its background drawable was created from.
        assertEquals(R.drawable.ic_directions_bike_yellow_24dp, shadowOf(tracking.driveModeIcon.getBackground()).getCreatedFromResId());
        // The detected activity type is also stored in the app's preferences.
        assertEquals(DetectedActivity.ON_BICYCLE, RunningApp.context().getSharedPreferences("MyPrefs", 0).getInt("userDetectedActivityType", -1));

        // The GPS icon: fixed after a fix, not fixed once none came for three seconds.
        fix(START_LAT, START_LNG);
        // waitForTick is used because the icon only changes on the panel's real-time timer tick.
        waitForTick(() -> gpsIcon(tracking) == R.drawable.gps_fixed);
        // Four seconds with no fix is more than the three-second limit.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitForTick(() -> gpsIcon(tracking) == R.drawable.gps_not_fixed);

        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ride's notification is posted under id 1010 and cannot be swiped away.
        Notification ongoing = shadowOf(notifications).getNotification(1010);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens the launch activity.
        Intent open = shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(LaunchPage.class.getName(), open.getComponent().getClassName());
        // The first action goes to the notification receiver and carries the notification's id as
        // an extra.
        Intent stop = shadowOf(ongoing.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), stop.getComponent().getClassName());
        assertEquals(1010, stop.getIntExtra("notificationId", 0));
    }

    @Test
    public void aMetroRideShowsItsStationsAndATapNamesOne() throws Exception {
        page = RunningApp.launch();
        // Builds a route and picks the hybrid way before starting, which makes this a metro ride.
        RoutingPage routing = RoutingTest.openRouting(page);
        RoutingTest.routeToSuggestedPoint(routing);
        routing.route.performClick();
        routing.hybridWayIcon.performClick();
        routing.routingLetsGo.performClick();
        // The cast inside the wait assumes that the top fragment is the tracking page.
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && ((TrackingPage) page.fragmentStack.peek()).trackingTimer != null);
        TrackingPage tracking = (TrackingPage) page.fragmentStack.peek();
        // The start request names the hybrid route type.
        assertEquals("hybrid", server.received("/api/mcapi/tracking/startTracking").get(0).get("routeType"));
        assertEquals(View.VISIBLE, tracking.metroRestrictionText.getVisibility());
        List<Marker> stations = new ArrayList<>();
        // Station markers are the ones with a non-empty id in their metadata; the test expects
        // exactly four of them.
        for (Element e : tracking.markerLayer.getAll().elements)
            if (e instanceof Marker && !e.getMetaDataElement("id").getString().isEmpty())
                stations.add((Marker) e);
        assertEquals(4, stations.size());

        // The focal point sits a quarter screen less 100 px above the centre on this page.
        tracking.mapView.setFocalPointPosition(stations.get(1).getPos(), 0);
        // With an 800 px view and an 800 px screen, the focal point is at y = 400 − (200 − 100) =
        // 300. The tap 3 px above it lands on the second station's marker.
        float focalY = tracking.mapView.getHeight() / 2f - (ViewHelper.getScreenHeight(page) / 4 - 100);
        RoutingTest.tap(tracking.mapView, tracking.mapView.getWidth() / 2f, focalY - 3);
        ShadowLooper.idleMainLooper();
        // The station's name shows in a custom toast view, not in plain toast text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.lblMessage);
        assertEquals("ایستگاه ۲", message.getText().toString());
    }

    @Test
    public void stoppingSendsTheLastPointsThenShowsTheServersSummary() throws Exception {
        TrackingPage tracking = startRide(false);
        // Three fixes 0.0003° (about 33 m) apart, with nothing uploaded while the ride runs.
        for (int i = 1; i <= 3; i++)
            fix(START_LAT + i * 0.0003, START_LNG);
        assertTrue(server.received("/api/mcapi/tracking/updateTrackedPoints").isEmpty());

        // The stop button asks for confirmation first, and confirm presses the button with that
        // label.
        tracking.rootView.findViewById(R.id.stop_tracking).performClick();
        confirm("پایان سفر");
        RunningApp.waitFor(() -> !server.received("/api/mcapi/tracking/stopTracking").isEmpty());
        Ride ride = server.ride(server.received("/api/mcapi/tracking/stopTracking").get(0).get("trackingId"));
        assertTrue(ride.finished());
        // The stop sends the points still held by the app, and the server ends up with two.
        assertEquals(2, ride.points().size());
        // The summary dialog only appears after the server's reply to the stop.
        RunningApp.waitFor(() -> summary() != null);
        View summary = summary();
        assertEquals(toPersian(ride.distance() + " متر"), text(summary, R.id.distance));
        // Duration as minutes and two-digit seconds; for example, 75 s becomes 1:15 in Persian
        // digits.
        assertEquals(toPersian(String.format("%d:%02d", ride.seconds() / 60, ride.seconds() % 60)), text(summary, R.id.duration));
        assertEquals(toPersian(ride.speed() + " کیلومتر بر ساعت"), text(summary, R.id.speed));
        assertEquals("کوتاه‌ترین مسیر", text(summary, R.id.trip_type));
        assertEquals(toPersian(ride.score() + " امتیاز"), text(summary, R.id.score));
        // Calories are shown as a double, so a whole number keeps its ".0".
        assertEquals(toPersian((double) ride.calories(0) + " کیلوکالری"), text(summary, R.id.calorie));
        assertEquals(toPersian(ride.savedFuel() + " لیتر"), text(summary, R.id.fuel));
        assertEquals(toPersian(String.valueOf(ride.savedCo2())), text(summary, R.id.co2));
        // The default of true means that the test only passes if the app explicitly wrote false.
        assertFalse(RunningApp.context().getSharedPreferences("MyPrefs", 0).getBoolean("is_tracking_mode_active", true));

        // Dismissing the summary pops the tracking page and removes notification 1010.
        confirm("متوجه شدم");
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(notifications).getNotification(1010));
    }

    @Test
    public void backAndTheNotificationsStopActionAlsoEndTheRide() throws Exception {
        startRide(false);
        // Back asks for the same confirmation as the stop button.
        page.onBackPressed();
        confirm("پایان سفر");
        RunningApp.waitFor(() -> summary() != null);
        confirm("متوجه شدم");
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());
        // Only one stop request was sent for the first ride.
        assertEquals(1, server.received("/api/mcapi/tracking/stopTracking").size());

        RoutingPage routing = ((MainMenuPage) page.currentFragment).routingPage;
        // A second, free ride is started from the same routing page.
        routing.routeFreeButton.performClick();
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && ((TrackingPage) page.fragmentStack.peek()).trackingTimer != null);
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fires the notification's stop action directly, as tapping it would.
        shadowOf(notifications).getNotification(1010).actions[0].actionIntent.send();
        RunningApp.waitFor(() -> summary() != null);
        // A free ride's summary shows its own trip type label.
        assertEquals("پیمایش آزاد", text(summary(), R.id.trip_type));
        assertEquals(2, server.received("/api/mcapi/tracking/stopTracking").size());
        assertEquals(null, shadowOf(notifications).getNotification(1010));
    }

    @Test
    public void anIncidentIsReportedWithTypeOptionUrgencyNoteAndPhoto() throws Exception {
        TrackingPage tracking = startRide(false);
        // The report button opens a dialog with a grid of report types.
        tracking.rootView.findViewById(R.id.report).performClick();
        MaterialDialog types = (MaterialDialog) showingDialog();
        GridView grid = types.getCustomView().findViewById(R.id.reports_item_grid);
        // The adapter builds item 0's view directly, so clicking it runs the item's click handler
        // without laying out the grid.
        grid.getAdapter().getView(0, null, grid).performClick();
        MaterialDialog form = (MaterialDialog) showingDialog();
        View view = form.getCustomView();
        // Type item 0 opens the form with its first subtype already filled in.
        assertEquals("لغزنده", text(view, R.id.report_type_value));

        view.findViewById(R.id.report_type_value).performClick();
        // choose(2) picks the third option, which is sent as "3"; the urgency list works the same
        // way.
        choose(2);
        assertEquals("دست انداز", text(view, R.id.report_type_value));
        view.findViewById(R.id.emergency).performClick();
        choose(2);
        assertEquals("زیاد", text(view, R.id.emergency));
        ((EditText) view.findViewById(R.id.report_comment)).setText("چاله بزرگ کنار مسیر");
        view.findViewById(R.id.upload_report_photo).performClick();
        // The picked photo is uploaded at once, before the report is sent.
        pickPhoto();
        RunningApp.waitFor(() -> !server.received("/api/mcapi/content/upload").isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.photo_lay).getVisibility());
        // The uploaded photo's id is kept in a static field, where the send reads it.
        RunningApp.waitFor(() -> TrackingReportSender.photoId != null && !TrackingReportSender.photoId.isEmpty());
        assertNotNull(server.content(TrackingReportSender.photoId));

        form.getActionButton(DialogAction.POSITIVE).performClick();
        RunningApp.waitFor(() -> !server.received("/api/mcapi/trackingReport/sendReport").isEmpty());
        Map<String, String> report = server.received("/api/mcapi/trackingReport/sendReport").get(0);
        // Grid item 0 is sent as the street_status type.
        assertEquals("street_status", report.get("type"));
        assertEquals("3", report.get("typeLevel2"));
        assertEquals("دست انداز", report.get("typeLevel2Value"));
        assertEquals("3", report.get("urgency"));
        assertEquals("چاله بزرگ کنار مسیر", report.get("notes"));
        assertEquals(TrackingReportSender.photoId, report.get("photo_content"));
        assertEquals(tracking.trackingInfo.id, report.get("tracking_history"));
        // Double.toString joins the coordinates as "35.7,51.34", the start fix where the device
        // still is.
        assertEquals(START_LAT + "," + START_LNG, report.get("location"));

        // A second tap on send sends the same values again.
        form.getActionButton(DialogAction.POSITIVE).performClick();
        // The form stays open after a send, so a second tap sends a second report.
        RunningApp.waitFor(() -> server.received("/api/mcapi/trackingReport/sendReport").size() == 2);
        Map<String, String> again = server.received("/api/mcapi/trackingReport/sendReport").get(1);
        assertEquals("3", again.get("typeLevel2"));
        assertEquals("3", again.get("urgency"));
    }

    @Test
    public void aReportNeedsANoteAndGps() throws Exception {
        TrackingPage tracking = startRide(false);
        tracking.rootView.findViewById(R.id.report).performClick();
        GridView grid = ((MaterialDialog) showingDialog()).getCustomView().findViewById(R.id.reports_item_grid);
        // Item 3 opens a form with an empty note.
        grid.getAdapter().getView(3, null, grid).performClick();
        MaterialDialog form = (MaterialDialog) showingDialog();
        // The snackbar list is taken before the click so that the message is captured.
        List<String> messages = RunningApp.snackbars(page);
        form.getActionButton(DialogAction.POSITIVE).performClick();
        // With no note, a snackbar shows and no request goes out.
        RunningApp.waitFor(() -> messages.contains("لطفا متن گزارش را وارد کنید."));

        LocationManager manager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the report button shows a snackbar instead of the form.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tracking.rootView.findViewById(R.id.report).performClick();
        RunningApp.waitFor(() -> messages.contains("جهت ارسال گزارش از مکان فعلی خود، لطفا GPS گوشی را روشن نمایید."));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After another second, still no report has reached the server.
        assertTrue(server.received("/api/mcapi/trackingReport/sendReport").isEmpty());
    }

    @Test
    public void tripNotesAndPhotosAreLoadedAddedCroppedRemovedAndSaved() throws Exception {
        TrackingPage tracking = startRide(false);
        // Notes and a photo are seeded on the server's ride before the dialog opens, so the dialog
        // loads them.
        Ride before = server.ride(tracking.trackingInfo.id);
        before.notes = "هوای خوب";
        // The same one-byte content id is used for both the large photo and the thumb of the
        // seeded photo.
        String oldPhoto = server.addContent(new byte[1], "image/png");
        before.photos.add(new String[]{oldPhoto, oldPhoto});
        tracking.rootView.findViewById(R.id.trip_comment).performClick();
        MaterialDialog dialog = (MaterialDialog) showingDialog();
        View view = dialog.getCustomView();
        assertEquals("هوای خوب", text(view, R.id.note));
        LinearLayout photos = view.findViewById(R.id.trip_photo_lay);
        // With no photos the layout has one child, so 2 here means the seeded photo plus that one
        // child.
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).findViewById(R.id.remove).performClick();
        // Removing the seeded photo leaves only the child that is always there.
        assertEquals(1, photos.getChildCount());

        view.findViewById(R.id.trip_photo).performClick();
        pickPhoto();
        // The picked photo adds a child right away, before any upload finishes.
        assertEquals(2, photos.getChildCount());
        // The large photo goes up, then the cropper makes the square thumb, which goes up too.
        RunningApp.waitFor(() -> TripCommentDialogs.largePhotoIds.size() == 1);
        // The cropper's result comes back before the thumb is uploaded.
        runStartedActivityForResult();
        RunningApp.waitFor(() -> TripCommentDialogs.thumbPhotoIds.size() == 1);
        // A second photo, removed once uploaded, is not sent.
        view.findViewById(R.id.trip_photo).performClick();
        pickPhoto();
        RunningApp.waitFor(() -> TripCommentDialogs.largePhotoIds.size() == 2);
        runStartedActivityForResult();
        RunningApp.waitFor(() -> TripCommentDialogs.thumbPhotoIds.size() == 2);
        // Child 2 is the second new photo, which is removed after both of its uploads.
        photos.getChildAt(2).findViewById(R.id.remove).performClick();
        ((EditText) view.findViewById(R.id.note)).setText("هوای خوب، مسیر خلوت");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        RunningApp.waitFor(() -> !server.received("/api/mcapi/social/setCurrentTrackingContent").isEmpty());
        Map<String, String> saved = server.received("/api/mcapi/social/setCurrentTrackingContent").get(0);
        assertEquals(tracking.trackingInfo.id, saved.get("routeHistoryId"));
        // Only the first new photo's ids are sent; the removed second photo's ids are not.
        assertEquals(TripCommentDialogs.largePhotoIds.get(0), saved.get("newLargePhotos"));
        assertEquals(TripCommentDialogs.thumbPhotoIds.get(0), saved.get("newThumbPhotos"));
        // The seeded photo removed at the start is reported by its id.
        assertEquals(oldPhoto, saved.get("removedPhotoIds"));
        Ride ride = server.ride(tracking.trackingInfo.id);
        assertEquals("هوای خوب، مسیر خلوت", ride.notes);
        assertEquals(1, ride.photos.size());
        byte[] large = server.content(saved.get("newLargePhotos")), thumb = server.content(saved.get("newThumbPhotos"));
        // The large photo keeps the picked PNG's 300 px width.
        assertEquals(300, BitmapFactory.decodeByteArray(large, 0, large.length).getWidth());
        Bitmap square = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The thumb is a 200 × 200 square, matching the 200 px height of the 300 × 200 picture.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
    }

    @Test
    public void tripNotesOpenForARideWithoutPhotos() throws Exception {
        TrackingPage tracking = startRide(true);
        tracking.rootView.findViewById(R.id.trip_comment).performClick();
        View view = ((MaterialDialog) showingDialog()).getCustomView();
        assertEquals(1, ((LinearLayout) view.findViewById(R.id.trip_photo_lay)).getChildCount());
    }

    /** The dialog now showing. */
    static android.app.Dialog showingDialog() throws InterruptedException {
        // Waits for a dialog that is both the latest one and showing, so a dismissed one is not
        // returned.
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the single-choice list now showing. */
    static void choose(int item) throws InterruptedException {
        MaterialDialog list = (MaterialDialog) showingDialog();
        // Measures the list and lays it out 400 × 2000 px so that the list item views exist and
        // getChildAt can find them.
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 400, 2000);
        list.getRecyclerView().getChildAt(item).performClick();
        // The one-second idle lets the choice take effect and its list close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Answers the image picker the app opened with a 300x200 PNG. */
    void pickPhoto() throws Exception {
        // The picture is written as a PNG file in the activity's cache directory and returned by
        // file Uri.
        File file = new File(page.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4caf50);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // Skips permission requests, which have no component and an action ending in
        // REQUEST_PERMISSIONS, until the picker intent is found.
        while (pick.intent.getComponent() == null && pick.intent.getAction().endsWith("REQUEST_PERMISSIONS"))
            pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker with RESULT_OK and the file's Uri as its data.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the activity the app started for a result (the cropper) and hands its result back. */
    void runStartedActivityForResult() throws Exception {
        // Idling first lets the app's call to start the activity run.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The main menu's storage permission request may come first.
        while (started.intent.getComponent() == null)
            started = shadowOf(page).getNextStartedActivityForResult();
        // Builds the started activity from its class name with the intent it was started with.
        // setup runs it through create, start and resume, and its result code and intent are then
        // handed back.
        Activity activity = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        shadowOf(page).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Presses the button with this text on the confirm dialog now showing. */
    public static void confirm(String button) throws InterruptedException {
        // Only a showing MaterialDialog is accepted, because its action buttons are what get
        // searched.
        RunningApp.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Searches every action for a button whose text matches the label, skipping actions that
        // have no button.
        for (com.afollestad.materialdialogs.DialogAction action : com.afollestad.materialdialogs.DialogAction.values())
            if (dialog.getActionButton(action) != null && button.equals(dialog.getActionButton(action).getText().toString())) {
                dialog.getActionButton(action).performClick();
                return;
            }
        // Fails the test when no action carries the label.
        throw new AssertionError("no button " + button);
    }

    /** The trip summary dialog's view, once it shows. */
    public static View summary() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The summary is recognised by its co2 view; the method returns null until a showing
        // dialog has one.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.co2) != null ? dialog.findViewById(R.id.co2).getRootView() : null;
    }

    /** Waits for the panel's one-second timer (real time) while the app's clock stands still. */
    static void waitForTick(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Waits up to 200 × 50 ms = 10 s of real time. The idle runs the timer's posted work
        // without moving the app's clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue("the panel did not show it", condition.getAsBoolean());
    }

    static int gpsIcon(TrackingPage tracking) {
        // Returns 0 when the icon has no background yet.
        return tracking.gpsFixIcon.getBackground() == null ? 0 : shadowOf(tracking.gpsFixIcon.getBackground()).getCreatedFromResId();
    }

    static String toPersian(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            b.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        return b.toString();
    }

    static String latin(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            b.append(c >= '۰' && c <= '۹' ? (char) ('0' + c - '۰') : c);
        return b.toString();
    }
}
