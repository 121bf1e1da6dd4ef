/*
 * Keeps the planned route and the tracked path of the current trip. loadRoute turns the saved
 * tracking JSON into snapping parameters and a JTS LineString. snapToRoute pulls each GPS fix onto
 * that line, and snapPoint handles trips without a route; both keep only fixes farther than
 * distanceThreshold metres from the last kept one. Kept fixes collect until snapBufferSize of them
 * trigger uploadPoints, which sends them together with earlier unconfirmed batches. loadRoute
 * should run first, since the thresholds stay 0 until it does. A Coordinate holds latitude in x
 * and longitude in y.
 */
package app.tracking.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.api.callback.TrackingSaveHandler;
import app.api.callback.TrackingUtils;
import app.api.callback.UserSession;
import app.callback.DoneCallback;
import app.model.Contact;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.location.LocationTracker;
import ir.dalnofen.bike.pages.LaunchPage;

import com.google.maps.android.PolyUtil;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;
import org.locationtech.jts.operation.distance.DistanceOp;

public class RouteTracker {
    public static volatile RouteTracker instance = null;

    /**
     * Cached for all callers. loadRoute returns it as is until resume or the tracking starter set
     * it back to null.
     */
    public static volatile LineString route = null;
    /**
     * These five parameters are read with optInt, so a missing key leaves 0. Only
     * ignoreSnapDistance then falls back to 50 metres.
     */
    public static volatile int maxSnapDistance;
    public static volatile int timeInterval;
    public static volatile int snapBufferSize;
    public static volatile int distanceThreshold;
    public static volatile int ignoreSnapDistance;

    /**
     * Fixes kept since the last upload. Its size triggers an upload, and uploadPoints empties it.
     */
    public LinkedList<Coordinate> pendingPoints = new LinkedList<>();
    /**
     * The last kept position, used as the reference for the distance test. The first fix seen only
     * sets it and is never buffered.
     */
    public Coordinate lastSnapped;

    /**
     * Raw and snapped positions of the kept fixes, in matching order; they are encoded into the
     * next new batch.
     */
    public LinkedList<LatLng> rawLatLngs = new LinkedList<>();
    public LinkedList<LatLng> snappedLatLngs = new LinkedList<>();
    /**
     * Batches sent to the server but not yet confirmed. UploadResultHandler removes them when a
     * request succeeds, and each later upload resends the rest.
     */
    public Vector<Contact> trackedPoints = new Vector<>();

    public int pointIndex = 0;

    public LineString loadRoute(Context context) {
        if (route != null) return route;

        String response;
        response = ViewHelper.getPrefString(context, "current_tracking_steps");

        try {
            JSONObject data = new JSONObject(response);
            List<Coordinate> pointsList = new ArrayList<>();

            // The parameters are set as soon as error is 0, even when the method then returns null
            // for a free route or a missing route object.
            if (data.optInt("error") == 0) {
                maxSnapDistance = data.optInt("tracking_snap_max_distance");
                timeInterval = data.optInt("tracking_time_interval");
                snapBufferSize = data.optInt("tracking_snap_location_buffer_size");
                distanceThreshold = data.optInt("tracking_snap_location_buffer_distance_threshold");
                ignoreSnapDistance = data.optInt("tracking_snap_ignore_snap_distance_threshold");

                if (ignoreSnapDistance == 0)
                    ignoreSnapDistance = 50;

                if (ViewHelper.getPrefBoolean(context, "_is_tracking_free_route") || data.optJSONObject("routeInfo") == null ||
                        data.optJSONObject("routeInfo").optJSONObject("route") == null)
                    return null;

                JSONArray legs = data.optJSONObject("routeInfo").optJSONObject("route").optJSONArray("leg");
                for (int i = 0; i < legs.length(); i++) {
                    JSONArray step = legs.getJSONObject(i).getJSONArray("step");
                    for (int pathIndex = 0; pathIndex < step.length(); pathIndex++) {
                        String polyline = step.getJSONObject(pathIndex).optString("geometry");
                        List<LatLng> part = PolyUtil.decode(polyline);
                        for (int partIndex = 0; partIndex < part.size(); partIndex++)
                            pointsList.add(new Coordinate(part.get(partIndex).latitude, part.get(partIndex).longitude));
                    }
                }

                GeometryFactory builder = new GeometryFactory();
                Coordinate points[] = new Coordinate[pointsList.size()];
                pointsList.toArray(points);
                CoordinateSequence path = ((CoordinateArraySequenceFactory) builder.getCoordinateSequenceFactory()).create(points);
                route = new LineString(path, builder);

                return route;
            }

        } catch (JSONException e) {
            return null;
        }

        return null;
    }

    public final void uploadPoints(Context context, DoneCallback callback) {

        Contact main = null;

        // With nothing newly buffered, this call is a resend. The newest unconfirmed batch becomes
        // the main batch again and is taken out of the old list, so it is not sent twice.
        if (pendingPoints.size() == 0) {

            // nothing to upload
            if (trackedPoints.size() <= 0)
                return;

            main = trackedPoints.lastElement();
            trackedPoints.remove(main);
        }

        // Resets the buffer count, so the next upload is triggered only after another
        // snapBufferSize kept fixes.
        pendingPoints.clear();

        UserSession.getToken(context);

        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("apiVersion", "2"));

        // A snapshot of the old batches in this request, so the result handler removes exactly
        // these even if trackedPoints changes in the meantime.
        Vector<Contact> loadedPoints = new Vector<>();
        // Each field of the old batches becomes one comma-joined string, aligned by position. For
        // two old batches indexed 3 and 4, index_old is "3,4".
        StringBuilder indexOld = new StringBuilder(), timestampOld = new StringBuilder(), snapedOld = new StringBuilder(), rawOld = new StringBuilder(), modeOld = new StringBuilder();
        String dlm = "";
        for (Contact p : trackedPoints) {
            loadedPoints.add(p);

            indexOld.append(dlm).append(p.index);
            timestampOld.append(dlm).append(p.timestamp);
            snapedOld.append(dlm).append(p.snapped);
            rawOld.append(dlm).append(p.raw);
            modeOld.append(dlm).append(p.mode);

            dlm = ",";
        }

        params.add(new RequestParam("index_old", indexOld.toString()));
        params.add(new RequestParam("timestamp_old", timestampOld.toString()));
        params.add(new RequestParam("snaped_old", snapedOld.toString()));
        params.add(new RequestParam("raw_old", rawOld.toString()));
        params.add(new RequestParam("mode_old", modeOld.toString()));

        // A new batch takes the next index, the current time in milliseconds, both position lists
        // as encoded polylines and the stored activity type as its mode.
        if (main == null) {
            main = new Contact();
            main.index = String.valueOf(pointIndex++);
            main.timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
            main.snapped = PolyUtil.encode(snappedLatLngs);
            main.raw = PolyUtil.encode(rawLatLngs);
            main.mode = String.valueOf(ViewHelper.getPrefInt(context, "userDetectedActivityType"));
        }

        // point is a new (unconfirmed) point
        trackedPoints.add(main);
        params.add(new RequestParam("index", main.index));
        params.add(new RequestParam("timestamp", main.timestamp));
        params.add(new RequestParam("snaped", main.snapped));
        params.add(new RequestParam("raw", main.raw));
        params.add(new RequestParam("mode", main.mode));

        // The handler gets this batch and the snapshot. On success it drops both from
        // trackedPoints; on failure they stay for the next call to resend.
        UploadResultHandler listener = new UploadResultHandler(this, main, loadedPoints);

        params.add(new RequestParam("trackingId", TrackingUtils.getCurrentTrackingId(context)));

        RequestManager.getInstance().startRequest(context, "https://tracker.example/api/mcapi/tracking/updateTrackedPoints", params, new TrackingSaveHandler(listener, context, callback), UserSession.getToken(context), false);

        // Cleared once the request has been started; their contents already live in main's encoded
        // strings.
        rawLatLngs.clear();
        snappedLatLngs.clear();
    }

    /**
     * The path for trips without a route: the fix is returned unchanged and only thinned by
     * distance. For example, with distanceThreshold 20, a fix 15 m from lastSnapped is dropped and
     * lastSnapped stays put, so a following fix 25 m from it is kept.
     */
    public LatLng snapPoint(Context context, LatLng point) {

        Coordinate latLng = new Coordinate(point.latitude, point.longitude);

        if (lastSnapped != null) {

            LatLng pendingSnapped = null;
            Location l1 = new Location(LocationManager.PASSIVE_PROVIDER);
            l1.setLatitude(lastSnapped.x);
            l1.setLongitude(lastSnapped.y);

            Location l2 = new Location(LocationManager.PASSIVE_PROVIDER);
            l2.setLatitude(latLng.x);
            l2.setLongitude(latLng.y);

            float dist = l1.distanceTo(l2);
            if (dist > distanceThreshold) {
                pendingPoints.add(latLng);
                pendingSnapped = new LatLng(latLng.x, latLng.y);

                rawLatLngs.add(new LatLng(point.latitude, point.longitude));
                snappedLatLngs.add(pendingSnapped);

                lastSnapped = latLng;
            }
        } else {
            lastSnapped = latLng;
        }

        // The test is equality, not at-least. pendingPoints grows by one per kept fix and is
        // cleared by the upload, so with a positive snapBufferSize it matches once per batch.
        if (pendingPoints.size() == snapBufferSize) {
            uploadPoints(context, null);
        }

        // Written on every call, whether or not the fix was kept. distance is 0 because no route
        // was measured.
        ViewHelper.putPrefFloat(context, "snap_lat", (float) latLng.x);
        ViewHelper.putPrefFloat(context, "snap_lon", (float) latLng.y);
        ViewHelper.putPrefInt(context, "distance", 0);

        return new LatLng(latLng.x, latLng.y);
    }

    public LatLng snapToRoute(Context context, LatLng point, LineString route) {

        GeometryFactory builder = new GeometryFactory();
        Coordinate points[] = new Coordinate[2];
        Coordinate latLng = new Coordinate(point.latitude, point.longitude);

        Point fixPoint = builder.createPoint(latLng);
        // nearestPoints()[0] lies on the fix and [1] on the route, so [1] is the snapped position.
        DistanceOp matcher = new DistanceOp(fixPoint, route);

        // No snap, and null returned, without a route or when the nearest route point is
        // maxSnapDistance metres away or more (DistanceOp measures in degrees).
        if (route == null || LocationTracker.distanceMeters(point, new LatLng(matcher.nearestPoints()[1].x, matcher.nearestPoints()[1].y)) >= maxSnapDistance)
            return null;

        Coordinate[] nearest = matcher.nearestPoints();
        points[0] = nearest[0];
        points[1] = nearest[1];

        Coordinate snapped = points[1];

        // The distance in metres between the fix and its snap point decides which one is used.
        // With maxSnapDistance 100 and ignoreSnapDistance 50, a fix 30 m away is snapped, one 70 m
        // away is kept raw, and one 120 m away has already returned null.
        Location tmp = new Location("tmp");
        tmp.setLatitude(snapped.x);
        tmp.setLongitude(snapped.y);

        Location original = new Location("tmp2");
        original.setLatitude(point.latitude);
        original.setLongitude(point.longitude);

        // too far from the route: keep the raw point instead of the snapped one
        if (original.distanceTo(tmp) > ignoreSnapDistance)
            snapped = new Coordinate(point.latitude, point.longitude);

        LatLng pendingSnapped = null;

        if (lastSnapped != null) {

            Location l1 = new Location(LocationManager.PASSIVE_PROVIDER);
            l1.setLatitude(lastSnapped.x);
            l1.setLongitude(lastSnapped.y);

            Location l2 = new Location(LocationManager.PASSIVE_PROVIDER);
            l2.setLatitude(snapped.x);
            l2.setLongitude(snapped.y);

            float dist = l1.distanceTo(l2);
            // The same distance filter as snapPoint, measured from the chosen position, whether
            // snapped or raw.
            if (dist > distanceThreshold) {
                pendingPoints.add(snapped);
                pendingSnapped = new LatLng(snapped.x, snapped.y);
                lastSnapped = snapped;

                rawLatLngs.add(new LatLng(point.latitude, point.longitude));
                snappedLatLngs.add(pendingSnapped);
            }
        } else {
            lastSnapped = snapped;
        }

        if (pendingPoints.size() == snapBufferSize) {
            uploadPoints(context, null);
        }

        ViewHelper.putPrefFloat(context, "snap_lat", (float) snapped.x);
        ViewHelper.putPrefFloat(context, "snap_lon", (float) snapped.y);
        // Stores the JTS distance, which is in degrees, truncated to an int.
        ViewHelper.putPrefInt(context, "distance", (int) matcher.distance());

        return new LatLng(snapped.x, snapped.y);
    }

    /**
     * Double-checked creation on the class lock; the volatile field makes the new instance visible
     * to other threads.
     */
    public static RouteTracker getInstance() {
        if (instance == null) {
            synchronized (RouteTracker.class) {
                if (instance == null)
                    instance = new RouteTracker();
            }
        }
        return instance;
    }

    /**
     * Continues the current trip from the steps already saved: the cached route is dropped so it
     * is rebuilt from them.
     */
    public void resume(LaunchPage page) {
        route = null;
        loadRoute(page);
    }

    /**
     * Sends whatever is left, then empties every buffer once TrackingSaveHandler calls the
     * wrapper, which then calls callback; callback must not be null. With nothing buffered it
     * clears and calls back at once. Otherwise a single upload sends the pending fixes, or the
     * newest unconfirmed batch, as the main batch along with the other unconfirmed ones.
     */
    public void flushTracking(Context context, DoneCallback callback) {

        DoneCallback flushCallback = new DoneCallback() {
            @Override
            public void onDone() {

                pendingPoints.clear();
                trackedPoints.clear();

                rawLatLngs.clear();
                snappedLatLngs.clear();

                callback.onDone();
            }
        };

        if (pendingPoints.size() <= 0 && trackedPoints.size() <= 0)
            flushCallback.onDone();
        else
            uploadPoints(context, flushCallback);
    }

}
