/*
 * Runs the screen for an active ride: a map that follows the rider, the planned route, trip
 * actions, and a stop flow that ends in a summary dialog. The constructor marks tracking mode
 * active in preferences, starts the tracking services and subscribes to EventDispatcher events 1
 * (GPS on or off), 3 (new location) and 4 (tracking stopped), which onEvent turns into UI changes.
 * setupViews binds the views and places the user marker on the first fix. It then fetches the
 * current tracking record, draws its route, and either resumes or starts tracking before posting
 * an ongoing notification and a one-second TrackingUpdateTask timer. The stop dialog cancels that
 * timer and broadcasts to NotificationReceiver; the event 4 handler then shows the summary and
 * calls finishPage, which removes the fragment and hands the map back to the RoutingPage
 * controller.
 */
package app.tracking;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import shared.ui.helper.FontApplier;
import app.ui.util.ViewHelper;
import app.format.PersianFormatter;
import lib.support.core.util.common.DisplayUtils;
import app.callback.DoneCallback;
import app.model.DirectionsResponse;
import app.model.RouteInfo;
import app.model.Ride;
import base.util.Outline;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.pages.RoutingPage;
import app.report.dialog.ReportTypeAdapter;
import app.api.callback.MapHelper;
import app.api.callback.ReportFormCallback;
import app.api.callback.TrackingReportSender;
import app.api.callback.TripCommentDialogs;
import app.api.callback.TripResponseHandler;
import app.api.callback.TrackingUtils;
import app.api.callback.UserSession;
import app.api.callback.DialogShowTask;
import app.tracking.core.EventDispatcher;
import app.tracking.core.RouteTracker;
import app.tracking.core.TrackingStarter;
import ir.dalnofen.bike.dialog.ShowTextDialog;
import ir.dalnofen.bike.location.LocationTracker;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.maps.model.LatLng;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;
import ir.dalnofen.bike.services.android.NotificationReceiver;

import java.util.Calendar;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.belrotro.core.LngLat;
import org.belrotro.core.Variant;
import org.belrotro.core.ViewportPosition;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.styles.AnimationStyleBuilder;
import org.belrotro.styles.AnimationType;
import org.belrotro.styles.MarkerOrientation;
import org.belrotro.styles.MarkerStyle;
import org.belrotro.styles.MarkerStyleCreator;
import org.belrotro.ui.MapView;
import org.belrotro.utils.BitmapUtils;
import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;
import org.osmdroid.util.GeoPoint;

/**
 * Listens for three things: dispatcher events through onEvent, the report, trip comment and stop
 * buttons through onClick, and GPS status through onGpsStatusChanged.
 */
public class TrackingPage extends BasePageFragment implements EventDispatcher.EventListener, View.OnClickListener, GpsStatus.Listener {
    /**
     * Set only for routed trips, from the fetched record's destination, and used to place the
     * destination marker.
     */
    public GeoPoint destinationPoint;
    public View compassView;
    /**
     * Stays null until the fetchCurrentTracking callback runs. The report, comment and stop
     * buttons get their listeners only inside that callback, so their handlers can read id without
     * a null check.
     */
    public RouteInfo trackingInfo = null;
    /**
     * True when FontApplier.isFreeType accepts the record's routeType. A free trip draws no route,
     * sets no destination and shows the free-mode arrival row instead.
     */
    public boolean isFreeMode;
    /**
     * When true, location updates at speed 2 or more rotate and recenter the map. A touch on the
     * map clears it, and the return button sets it again.
     */
    public boolean followMode = true;
    public Location lastLocation;
    /**
     * Measured on the SystemClock.elapsedRealtime clock, so onGpsStatusChanged can subtract it
     * from the current reading without wall-clock jumps.
     */
    public long lastLocationTime;
    /**
     * Map and marker rotation in degrees, kept in the range -180 to 180 by the event 3 handler and
     * reused by setFollowMode when it recenters.
     */
    public float bearing;
    public ImageView gpsFixIcon;
    public LinearLayout gpsWarningLayout;
    /**
     * Set by onGpsStatusChanged. Nothing else here reads it.
     */
    public boolean hasGpsFix;
    /**
     * Created in the done callback once tracking has started or resumed. It is cancelled both by
     * the stop confirmation and by onDestroy, so a null check guards each cancel.
     */
    public Timer trackingTimer;
    public View rootView;
    public MapView mapView;
    public VectorElementLayer markerLayer;
    public Marker userMarker;
    public ImageView sosButton;
    public ImageView driveModeIcon;
    public TextView metroRestrictionText;
    /**
     * Previous position used to compute the heading. It is seeded by the first fix in setupViews,
     * so the first event 3 update already has a reference point.
     */
    public LatLng lastLatLng;
    /**
     * Built lazily in onResume and reused, so the same instance can be unregistered in onPause.
     */
    public BroadcastReceiver activityReceiver;
    public RoutingPage controller;

    /**
     * Makes itself the activity's active fragment before the page is shown, and persists the
     * tracking-mode flag so that other code reading the preference sees tracking as active.
     */
    public TrackingPage(LaunchPage page, RoutingPage controller) {
        super(page, R.layout.page_tracking, "");
        this.controller = controller;
        page.activeFragment = this;
        ViewHelper.putPrefBoolean(page, "is_tracking_mode_active", true);
        TrackingUtils.startTrackingServices(page);

        // Subscribes at construction so GPS and location events are received even before the first
        // onResume.
        registerListeners();
    }

    /**
     * Dispatches on the integer event id. Each case expects the payload type its sender puts in
     * data[0]: a Boolean for 1, a Ride for 4 and a Location for 3. Any other id is ignored.
     */
    @Override
    public void onEvent(int event, Object... data) {
        switch (event) {
            case 1:
                // GPS enabled state changed
                if (gpsWarningLayout == null) return;

                // Reaching this point requires setupViews to have bound the warning layout; before
                // that, GPS state events are dropped. The banner is shown exactly when GPS is
                // reported off.
                Boolean enabled = (Boolean) data[0];
                if (enabled) {
                    gpsWarningLayout.setVisibility(View.GONE);
                } else {
                    gpsWarningLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                // tracking stopped, show the trip summary
                page.runOnUiThread(() -> {
                    FontApplier.hideProgress(page);
                    Ride trip = (Ride) data[0];

                    // A null trip means there is nothing to summarise, so the page closes at once.
                    // Otherwise it closes when the summary dialog is confirmed or dismissed.
                    if (trip == null) {
                        finishPage();
                    } else {
                        LaunchPage activity = page;
                        MaterialDialog.SingleButtonCallback positiveListener = (dialog, which) -> finishPage();
                        DialogInterface.OnDismissListener m_dismissListener = dialog -> finishPage();

                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_stopped_tracking_info, null);
                        FontApplier.applyFont(activity, (ViewGroup) dialogView);

                        // Trips under 1000 are shown as whole meters. Longer ones are divided by
                        // 1000 and shown as kilometers with two decimals, for example 2345 becomes
                        // "2.35".
                        if (trip.distance < 1000) {
                            ((TextView) dialogView.findViewById(R.id.distance)).setText(PersianFormatter.formatNumber(trip.distance) + " متر");
                        } else {
                            ((TextView) dialogView.findViewById(R.id.distance)).setText(PersianFormatter.formatText(String.format("%.2f", trip.distance / 1000f)) + " کیلومتر");
                        }
                        ((TextView) dialogView.findViewById(R.id.duration)).setText(PersianFormatter.formatText(trip.duration));
                        ((TextView) dialogView.findViewById(R.id.speed)).setText(PersianFormatter.formatText(trip.averageSpeed + " کیلومتر بر ساعت"));
                        ((TextView) dialogView.findViewById(R.id.trip_type)).setText(trip.routeType);
                        ((TextView) dialogView.findViewById(R.id.campaign)).setText(trip.campaignTitle);
                        ((TextView) dialogView.findViewById(R.id.score)).setText(PersianFormatter.formatText(trip.score + " امتیاز"));
                        ((TextView) dialogView.findViewById(R.id.calorie)).setText(PersianFormatter.formatText(trip.calories + " کیلوکالری"));
                        ((TextView) dialogView.findViewById(R.id.fuel)).setText(PersianFormatter.formatText(trip.savedFuel + " لیتر"));
                        ((TextView) dialogView.findViewById(R.id.co2)).setText(PersianFormatter.formatText("" + trip.savedCo2));
                        // The dialog is shown through a Runnable posted to the UI queue, after
                        // every field of the inflated view has been filled.
                        activity.runOnUiThread(new DialogShowTask(activity, dialogView, m_dismissListener, positiveListener));

                    }
                });
                break;

            case 3:
                // new tracking location
                Location location = (Location) data[0];
                // The time is stored alongside the fix so onGpsStatusChanged can judge how fresh
                // it is.
                lastLocation = location;
                lastLocationTime = SystemClock.elapsedRealtime();

                // The marker exists only after the first fix in setupViews has created it, so
                // earlier updates just record the location.
                if (mapView != null && userMarker != null) {
                    LngLat newPos = new LngLat(location.getLongitude(), location.getLatitude());
                    if (userMarker != null) {
                        userMarker.setPos(newPos);
                    }

                    LatLng currentLatLng = new LatLng(newPos.getY(), newPos.getX());
                    // A heading is computed only when the position has actually changed; a
                    // repeated fix would give no meaningful bearing and would leave the map
                    // rotation unchanged.
                    if (lastLatLng != null && (lastLatLng.latitude != newPos.getY() || lastLatLng.longitude != newPos.getX())) {
                        float rotation = 0f;
                        if (lastLatLng != null) {
                            Location sourceLocation = new Location("prev");
                            sourceLocation.setLatitude(lastLatLng.latitude);
                            sourceLocation.setLongitude(lastLatLng.longitude);

                            Location destinationLocation = new Location("current");
                            destinationLocation.setLatitude(currentLatLng.latitude);
                            destinationLocation.setLongitude(currentLatLng.longitude);

                            rotation = sourceLocation.bearingTo(destinationLocation);
                        }
                        // The bearing is negated before it is used as the map and marker rotation,
                        // then folded into the range -180 to 180.
                        rotation = -rotation;

                        // Worked example: a bearingTo of 90 gives -90, which is below 0 and
                        // becomes 270, then is over 180 and becomes -90. A bearingTo of -45 gives
                        // 45, which is already positive and at most 180, so it stays 45.
                        int fullTurn = 360;
                        if (rotation > 0) {
                            while (rotation > fullTurn) {
                                rotation -= fullTurn;
                            }
                        } else {
                            while (rotation < 0) {
                                rotation += fullTurn;
                            }
                        }
                        if (rotation > 180)
                            rotation -= 360;

                        bearing = rotation;

                        // The camera moves only while follow mode is on and the reported speed is
                        // at least 2. At a standstill a jittery heading does not spin the map.
                        LocationTracker.requestSpeed(speed -> {
                            if (!followMode || speed < 2) return;

                            // Sets the map bearing and the focal point with a duration of 2 and
                            // 0.25 respectively, and the zoom instantly to 18.
                            mapView.setBearing(bearing, 2);
                            mapView.setFocalPointPosition(newPos, 0.25f);

                            if (userMarker != null) {
                                userMarker.setRotation(bearing);
                            }
                            if (mapView.getZoom() != 18) {
                                mapView.setZoom(18f, 0);
                            }
                        });
                    }
                    // Updated even when the speed check later skips the camera move, so the next
                    // heading is measured from the latest fix.
                    lastLatLng = currentLatLng;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // report buttons
        if (v.getId() == R.id.report) {
            // A report is tied to the current position, so the dialog opens only while GPS is on.
            // Otherwise a snackbar asks the user to enable it.
            if (ViewHelper.isGpsEnabled(page)) {
                LaunchPage activity = page;
                String tripId = trackingInfo.id;
                // TrackingReportSender keeps its state in static fields. They are reset here,
                // including an empty photo id, before each report dialog so values from an earlier
                // report do not carry over.
                TrackingReportSender.activity = activity;
                TrackingReportSender.photoId = "";
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_report, null);
                FontApplier.applyFont(activity, (ViewGroup) dialogView);
                ReportFormCallback callback = new ReportFormCallback(activity, tripId);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.customView(dialogView, false);
                Typeface boldTypeface = ViewHelper.loadTypeface(activity, "Shabnam_Bold.ttf");
                Typeface mediumTypeface = ViewHelper.loadTypeface(activity, "Shabnam_Medium.ttf");
                builder.typeface(boldTypeface, mediumTypeface);
                builder.positiveText("بازگشت");
                builder.buttonsGravity(GravityEnum.END);
                // The dialog is shown before the grid adapter is attached because
                // ReportTypeAdapter receives the live dialog along with the callback that sends
                // the report for this trip.
                MaterialDialog dialog = builder.build();

                dialog.show();
                GridView grid = dialogView.findViewById(R.id.reports_item_grid);
                grid.setAdapter(new ReportTypeAdapter(activity, dialog, callback));
            } else {
                page.showSnackbar("جهت ارسال گزارش از مکان فعلی خود، لطفا GPS گوشی را روشن نمایید.");
            }
        } else if (v.getId() == R.id.trip_comment) {
            LaunchPage activity = page;
            String routeHistoryId = trackingInfo.id;
            // TripCommentDialogs also works through static state. The activity, this fragment and
            // the trip id are set, and the photo lists are cleared, before the request whose
            // TripResponseHandler reads them.
            TripCommentDialogs.activity = activity;
            TripCommentDialogs.fragment = this;
            TripCommentDialogs.routeHistoryId = routeHistoryId;
            TripCommentDialogs.removedPhotos.clear();
            TripCommentDialogs.thumbPhotoIds.clear();
            TripCommentDialogs.largePhotoIds.clear();
            Vector<RequestParam> params = new Vector<>();
            // Sends the trip id with the session token to fetch the current trip's comment
            // content. What happens next is up to TripResponseHandler.
            Outline.addParam("routeHistoryId", routeHistoryId, params)
                    .startRequest(TripCommentDialogs.activity, "https://api.example/api/mcapi/social/getCurrentTrackingContent", params,
                            new TripResponseHandler(), UserSession.getToken(TripCommentDialogs.activity), true);
        } else if (v.getId() == R.id.stop_tracking) {
            showStopDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListeners();
        // Stops activity-detection broadcasts while paused. It is paired with the registration in
        // onResume, which uses the same receiver field.
        LocalBroadcastManager.getInstance(page).unregisterReceiver(activityReceiver);
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered before updateGpsState dispatches event 1, so this page receives
        // its own GPS state and sets the banner.
        registerListeners();
        updateGpsState();
        if (mapView != null) {
            mapView.onResume();
        }
        if (activityReceiver == null) {
            activityReceiver = new ActivityDetectionReceiver(this);
        }
        // Only local broadcasts with this action reach ActivityDetectionReceiver. It is given this
        // page, presumably to update the drive-mode icon.
        LocalBroadcastManager.getInstance(page).registerReceiver(activityReceiver, new IntentFilter("bike_activity_detection_intent"));
    }

    @Override
    public void setupViews(View v) {
        rootView = v;
        gpsWarningLayout = v.findViewById(R.id.check_gps);
        sosButton = v.findViewById(R.id.sos);
        driveModeIcon = v.findViewById(R.id.drive_mode);
        metroRestrictionText = v.findViewById(R.id.metro_restriction);
        // Starts with the same icon that setDriveModeIcon uses for STILL, until the first activity
        // broadcast arrives.
        driveModeIcon.setBackgroundResource(R.drawable.ic_accessibility_yellow_24dp);
        mapView = v.findViewById(R.id.tracking_map_view);
        gpsFixIcon = v.findViewById(R.id.gps_fix);
        // Offsets the focus point vertically by a quarter of the screen height minus 100. On a
        // 2000-pixel screen that gives a y offset of -(500 - 100) = -400.
        mapView.getOptions().setFocusPointOffset(new ViewportPosition(0, -(ViewHelper.getScreenHeight(page) / 4 - 100)));
        v.setKeepScreenOn(true);

        // Tapping the GPS warning opens the system location settings screen.
        gpsWarningLayout.setOnClickListener(v1 -> page.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        // setFollowMode(false) turns following back on: it hides this button and recenters the map
        // on the last position and heading.
        v.findViewById(R.id.return_to_tracking_mode_btn).setOnClickListener(v12 -> setFollowMode(false));

        markerLayer = MapHelper.setupMapLayer(page, mapView, true);
        // The first fix is requested only when GPS is on. With GPS off, no user marker is created
        // here and location events are recorded without moving any marker.
        if (ViewHelper.isGpsEnabled(page)) {
            LocationTracker.requestLocation(page, location -> {
                // The guard keeps a single user marker even if the callback fires more than once.
                if (userMarker == null) {
                    Context context = page;
                    MarkerStyleCreator markStCr = new MarkerStyleCreator();

                    AnimationStyleBuilder animStBl = new AnimationStyleBuilder();
                    animStBl.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
                    animStBl.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);

                    markStCr.setAnimationStyle(animStBl.buildStyle());
                    markStCr.setSize(60f);

                    // Anchor (0, 1) fixes the arrow bitmap's position relative to its coordinate;
                    // size is 60.
                    markStCr.setAnchorPointX(0f);
                    markStCr.setAnchorPointY(1f);

                    markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.map_tracking_arrow)));
                    // Ground orientation makes the arrow lie flat on the map, so setRotation turns
                    // it with the heading.
                    markStCr.setOrientationMode(MarkerOrientation.GROUND);
                    MarkerStyle markSt = markStCr.buildStyle();

                    LngLat lngLat = new LngLat(location.getLongitude(), location.getLatitude());
                    Marker marker = new Marker(lngLat, markSt);
                    markerLayer.add(marker);
                    // The marker layer is added to the map only here, together with the first
                    // marker. The route and destination drawn into markerLayer therefore appear on
                    // the map only after this first fix.
                    mapView.getLayers().add(markerLayer);

                    userMarker = marker;

                    if (mapView.getZoom() != 18) {
                        mapView.setZoom(18f, 0);
                    }
                    MapHelper.centerOn(mapView, location);
                    // Seeds the heading reference and takes the current map bearing, so follow
                    // mode starts from the map's present rotation.
                    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    bearing = mapView.getBearing();
                }
            });
        }

        compassView = rootView.findViewById(R.id.compass);
        // Any touch while following switches to free panning: setFollowMode(true) clears
        // followMode and shows the return button. Returning false lets the map still handle the
        // gesture.
        mapView.setOnTouchListener((view, event) -> {
            if (!followMode) {
                return false;
            }
            setFollowMode(true);
            return false;
        });

        mapView.setMapEventListener(new CompassRotationListener(this));

        updateGpsState();

        // The record is loaded asynchronously, and everything that depends on it runs on the UI
        // thread in this callback: route drawing, titles, tracking start and button listeners.
        TrackingUtils.fetchCurrentTracking(page, (data, e) -> page.runOnUiThread(() -> {
            trackingInfo = data;
            isFreeMode = FontApplier.isFreeType(trackingInfo.routeType);

            if (!isFreeMode) {
                DirectionsResponse.Route route = trackingInfo.details;
                int color = page.getResources().getColor(R.color.md_purple_500);
                // Scans every step of every leg for a step whose type is "metro". The drawing
                // style chosen below depends on that result.
                boolean hasMetro = false;
                for (DirectionsResponse.Leg leg : route.legs) {
                    for (DirectionsResponse.Step step : leg.steps) {
                        if (step.type != null && step.type.equals("metro")) {
                            hasMetro = true;
                            break;
                        }
                    }
                }

                if (hasMetro) {
                    // A route with metro gets the lines from buildRouteLines plus a subway marker
                    // at each station of every step that has stations.
                    for (Line line : MapHelper.buildRouteLines(mapView, route.legs, true)) {
                        markerLayer.add(line);
                    }
                    Vector<Element> stations = new Vector<>();
                    for (DirectionsResponse.Leg leg : route.legs) {
                        for (DirectionsResponse.Step step : leg.steps) {
                            if (step.stations != null && step.stations.size() > 0) {
                                for (DirectionsResponse.Station station : step.stations) {
                                    Location stationLocation = new Location("A");
                                    // Station coordinates are parsed with Double.valueOf, so a
                                    // malformed lat or lng throws NumberFormatException inside
                                    // this callback.
                                    stationLocation.setLatitude(Double.valueOf(station.lat));
                                    stationLocation.setLongitude(Double.valueOf(station.lng));
                                    Element stationMarker = MapHelper.addMarker(page, mapView, markerLayer, stationLocation, R.drawable.subway);
                                    stations.add(stationMarker);
                                    // The station title is stored as the "id" metadata of its
                                    // marker, presumably for StationClickListener to read when a
                                    // marker is clicked.
                                    stationMarker.setMetaDataElement("id", new Variant(station.title));
                                    markerLayer.setVectorElementEventListener(new StationClickListener(this));
                                }
                            }
                        }
                    }
                } else {
                    // A route without metro is drawn as one route line in the purple color read
                    // above.
                    MapHelper.addRouteLine(mapView, route.legs, color, markerLayer, false);
                }
            }

            setTitle(trackingInfo.campaignTitle);
            setSubTitle(trackingInfo.destinationAddress);

            if (!isFreeMode) {
                LatLng latLng = trackingInfo.destination;
                destinationPoint = new GeoPoint(latLng.latitude, latLng.longitude);
            } else {
                // Free trips have no destination, so the row with arrival time and distance is
                // replaced by its free-mode variant.
                v.findViewById(R.id.arrive_time_distance_row_free).setVisibility(View.VISIBLE);
                v.findViewById(R.id.arrive_time_distance_row).setVisibility(View.GONE);
            }

            if (!isFreeMode) {
                Location location = new Location(LocationManager.PASSIVE_PROVIDER);
                location.setLatitude(destinationPoint.getLatitude());
                location.setLongitude(destinationPoint.getLongitude());
                MapHelper.addMarker(page, mapView, markerLayer, location, R.drawable.location);
            }

            TrackingStarter trackingStarter = new TrackingStarter();
            LaunchPage activity = page;
            // Runs once tracking has started or been resumed. It posts the ongoing notification,
            // whose stop action broadcasts to NotificationReceiver, and starts the one-second
            // update timer.
            DoneCallback done = () -> {
                Context context = page;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DocharkheNotificationCoreChannel");
                int color = ContextCompat.getColor(context, R.color.colorPrimaryDark);
                builder.setColor(color);
                builder.setSmallIcon(R.drawable.notif_icon);

                builder.setContentTitle("دوچرخه");
                builder.setContentText("در حال پیمایش");
                // Ongoing and not auto-cancelled, so the notification stays up while the trip
                // runs. It uses id 1010, the same id put in the NotificationReceiver intents.
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

                Intent intent = new Intent(context, LayoutInflater.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("notificationId", 1010);
                PendingIntent pentingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                Intent intentLaunchPage = new Intent(context, LaunchPage.class);
                int intentFlags = 0;
                intentFlags |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
                intentFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
                intentFlags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
                intentFlags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intentLaunchPage.addFlags(intentFlags);
                // Tapping the notification body brings LaunchPage forward. The single-top and
                // clear-top flags let an existing instance be reused instead of stacking a new
                // one.
                PendingIntent pentingActivity = PendingIntent.getActivity(context, 0, intentLaunchPage, 0);

                Intent intentNotificationReceiver = new Intent(context, NotificationReceiver.class);
                intentNotificationReceiver.putExtra("notificationId", 1010);
                PendingIntent pendingReceiver = PendingIntent.getBroadcast(context, 0, intentNotificationReceiver, 0);

                builder.setContentIntent(pentingActivity);
                builder.addAction(android.R.drawable.ic_menu_view, "توقف", pendingReceiver);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1010, builder.build());
                trackingTimer = new Timer();
                // TrackingUpdateTask first runs after 1000 ms and then every 1000 ms until the
                // timer is cancelled.
                trackingTimer.scheduleAtFixedRate(new TrackingUpdateTask(this), TimeUnit.SECONDS.toMillis(1),
                        TimeUnit.SECONDS.toMillis(1));
            };
            trackingStarter.launchPage = activity;
            // resume the saved tracking if it belongs to the current trip, otherwise start a new one
            String savedSteps = ViewHelper.getPrefString(trackingStarter.launchPage, "current_tracking_steps");
            boolean handled = false;
            // A null or empty saved value goes straight to startTracking.
            if (savedSteps != null && savedSteps.length() > 0) {
                try {
                    // Saved steps are resumed only when their "_id" equals the current tracking
                    // id. In that case done is called directly, because no start request is made.
                    if (new JSONObject(savedSteps).optString("_id").equals(TrackingUtils.getCurrentTrackingId(trackingStarter.launchPage))) {
                        RouteTracker.getInstance().resume(activity);
                        done.onDone();
                    } else {
                        trackingStarter.startTracking(activity, done);
                    }
                    // If the saved JSON fails to parse, handled stays false and a fresh tracking
                    // is started below.
                    handled = true;
                } catch (JSONException ignored) {
                }
            }
            if (!handled) {
                trackingStarter.startTracking(activity, done);
            }

            ((TextView) v.findViewById(R.id.destination)).setText(trackingInfo.destinationAddress);
            // These listeners are attached only after trackingInfo is set, so onClick can read it.
            v.findViewById(R.id.report).setOnClickListener(this);
            v.findViewById(R.id.trip_comment).setOnClickListener(this);
            v.findViewById(R.id.stop_tracking).setOnClickListener(this);
        }));

        // The metro restriction note is shown only when the "_metro_tracking" preference is true.
        metroRestrictionText.setVisibility(ViewHelper.getPrefBoolean(page, "_metro_tracking") ? View.VISIBLE : View.GONE);

        Calendar calendar = Calendar.getInstance();
        // Uses the device's default calendar, so the notice about car-free Tuesdays appears
        // whenever this screen is built on a Tuesday.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            page.runOnUiThread(new ShowTextDialog(page, "در سه\u200cشنبه\u200cهای بدون خودرو، امتیاز بیشتری دریافت خواهید کرد.", "باشه", "سه\u200cشنبه\u200cهای بدون خودرو", true, null));
        }

        // The SOS button dials a fixed number through DisplayUtils.dial.
        sosButton.setOnClickListener(view -> DisplayUtils.dial(page, "110"));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        LaunchPage activity = page;
        // Proceeds for crop results, or for any result when TripCommentDialogs.photoUploaded is
        // set; anything else is ignored.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && !TripCommentDialogs.photoUploaded)
            return;

        // The flag is cleared before the upload so one set flag admits only one result.
        TripCommentDialogs.photoUploaded = false;
        CropImageView.CropResult result = CropImage.getActivityResult(intent);

        // Any other result skips the upload.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = result.getUri();
            TripCommentDialogs.uploadPhoto(activity, resultUri, true);
        }
    }

    /**
     * Maps an activity type from DetectedActivity to an icon. Walking and on-foot share one icon,
     * and so do unknown and tilting; any other value leaves the current icon unchanged.
     */
    public final void setDriveModeIcon(int drive_mode) {
        switch (drive_mode) {
            case DetectedActivity.ON_BICYCLE:
                driveModeIcon.setBackgroundResource(R.drawable.ic_directions_bike_yellow_24dp);
                break;
            case DetectedActivity.WALKING:
            case DetectedActivity.ON_FOOT:
                driveModeIcon.setBackgroundResource(R.drawable.ic_directions_walk_yellow_24dp);
                break;
            case DetectedActivity.IN_VEHICLE:
                driveModeIcon.setBackgroundResource(R.drawable.ic_drive_eta_yellow_24dp);
                break;
            case DetectedActivity.RUNNING:
                driveModeIcon.setBackgroundResource(R.drawable.ic_directions_run_yellow_24dp);
                break;
            case DetectedActivity.STILL:
                driveModeIcon.setBackgroundResource(R.drawable.ic_accessibility_yellow_24dp);
                break;
            case DetectedActivity.UNKNOWN:
            case DetectedActivity.TILTING:
                driveModeIcon.setBackgroundResource(R.drawable.ic_error_outline_yellow_24dp);
                break;
        }
    }

    public final void setFollowMode(Boolean follow) {
        // The parameter means the user has taken over the map: true clears followMode and shows
        // the return button; false turns following back on.
        followMode = !follow;
        if (follow) {
            rootView.findViewById(R.id.return_to_tracking_mode_btn).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.return_to_tracking_mode_btn).setVisibility(View.GONE);

            // Without a known position there is nothing to recenter on, so only the zoom is reset
            // to 18.
            if (lastLatLng != null) {
                mapView.setBearing(bearing, 2);
                LatLng location = lastLatLng;
                LngLat newPos = new LngLat(location.longitude, location.latitude);
                mapView.setFocalPointPosition(newPos, 0.25f);
                if (userMarker != null) {
                    userMarker.setRotation(bearing);
                }
            }
            if (mapView.getZoom() != 18) {
                mapView.setZoom(18f, 0);
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // Every back press opens the stop confirmation and reports true.
        showStopDialog();
        return true;
    }

    public final void registerListeners() {
        // Subscribes to the same three event ids that unregisterListeners removes and onEvent
        // handles.
        EventDispatcher.getInstance().addListener(this, 1);
        EventDispatcher.getInstance().addListener(this, 4);
        EventDispatcher.getInstance().addListener(this, 3);
    }

    public final void updateGpsState() {
        // Dispatches the current GPS state as event 1 with a one-element Boolean array, the
        // payload that onEvent's case 1 reads.
        if (ViewHelper.isGpsEnabled(page)) {
            Boolean[] data = new Boolean[1];
            data[0] = true;
            EventDispatcher.getInstance().dispatch(1, data);
        } else {
            Boolean[] data = new Boolean[1];
            data[0] = false;
            EventDispatcher.getInstance().dispatch(1, data);
        }
    }

    public final void finishPage() {
        // Hands control back to the RoutingPage controller, then stops listening so later events
        // do not touch this removed page.
        page.removeFragment(this);
        controller.resumeMap();
        unregisterListeners();
    }

    public final void unregisterListeners() {
        EventDispatcher.getInstance().removeListener(this, 1);
        EventDispatcher.getInstance().removeListener(this, 4);
        EventDispatcher.getInstance().removeListener(this, 3);
    }

    public final void showStopDialog() {
        // On confirmation this shows progress, which the event 4 handler hides, and stops the
        // update timer. It then sends NotificationReceiver the same broadcast as the
        // notification's stop action.
        MaterialDialog.SingleButtonCallback positiveListener = (dialog, which) -> {
            FontApplier.showProgress(page, false);
            if (trackingTimer != null) {
                trackingTimer.cancel();
                trackingTimer.purge();
            }
            Intent intent = new Intent(page, NotificationReceiver.class);
            intent.putExtra("notificationId", 1010);
            page.sendBroadcast(intent);
        };
        FontApplier.showConfirmDialog(page,
                page.getString(R.string.want_stop_tracking),
                positiveListener,
                null,
                "پایان سفر",
                "انصراف",
                true
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        // The timer thread is not bound to the fragment, so it is cancelled here as well as on
        // stop.
        if (trackingTimer != null) {
            trackingTimer.cancel();
            trackingTimer.purge();
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // A first fix sets the flag. Satellite updates re-evaluate it only once some location has
        // been received.
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                hasGpsFix = true;
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                if (lastLocation != null) {
                    // The fix counts as current when the last location is under 3000 ms old:
                    // received 2500 ms ago gives true, received 3500 ms ago gives false.
                    hasGpsFix = (SystemClock.elapsedRealtime() - lastLocationTime) < 3000;
                }
                break;
        }
    }
}
