package server;

import static server.BikeServer.error;
import static server.BikeServer.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Routing between two points, live tracking from the uploaded points, the rider's history and trip notes. */
final class RideApi {
    private static final double BIKE = 15 / 3.6;   // m/s
    private static final double METRO = 30 / 3.6;  // m/s, between stations
    private static final int METRO_WAIT = 180;     // s, to reach the platform and wait
    private static final String METRO_COLOR = "#d32f2f";

    private final BikeServer s;

    RideApi(BikeServer s) {
        this.s = s;
    }

    void register(Map<String, BikeServer.Endpoint> m) {
        m.put("/api/mcapi/tracking/findRoute", this::findRoute);
        m.put("/api/mcapi/tracking/startTracking", this::startTracking);
        m.put("/api/mcapi/tracking/hasCurrentTracking", this::hasCurrentTracking);
        m.put("/api/mcapi/tracking/getCurrentTracking", this::currentTracking);
        m.put("/api/mcapi/tracking/updateTrackedPoints", this::updateTrackedPoints);
        m.put("/api/mcapi/tracking/stopTracking", this::stopTracking);
        m.put("/api/mcapi/tracking/getMyRoutes", this::myRoutes);
        m.put("/api/mcapi/social/setMobileRouteBookmarked", this::bookmark);
        m.put("/api/mcapi/social/getCurrentTrackingContent", this::tripContent);
        m.put("/api/mcapi/social/setCurrentTrackingContent", this::setTripContent);
    }

    // ---- routing ----

    /**
     * from, to -> three routes: shortest (straight), easiest (two straight legs), hybrid (bike, metro, bike).
     * Farther than 100 km is not served: res5 then carries an error.
     */
    private Object findRoute(Request r) throws JSONException {
        double[] from = r.point("from"), to = r.point("to");
        if (from == null || to == null)
            return json("message", "مبدأ و مقصد مسیر را مشخص کنید.");
        if (Geo.meters(from, to) < 10)
            return json("message", "مبدأ و مقصد یکی است.");

        JSONArray routes = new JSONArray();
        routes.put(route(new JSONArray().put(bikeStep(from, to))));

        double[] corner = {to[0], from[1]};
        routes.put(route(new JSONArray().put(bikeStep(from, corner)).put(bikeStep(corner, to))));

        double[][] stations = new double[4][];
        JSONArray stationsJson = new JSONArray();
        for (int i = 0; i < 4; i++) {
            stations[i] = Geo.along(from, to, 0.2 + 0.2 * i);
            stationsJson.put(json("lat", String.valueOf(Geo.round(stations[i][0], 6)), "lng", String.valueOf(Geo.round(stations[i][1], 6)),
                    "title", Geo.persianDigits(String.valueOf(i + 1))));  // the app shows "ایستگاه <title>"
        }
        List<double[]> rail = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            List<double[]> piece = Geo.line(stations[i], stations[i + 1]);
            rail.addAll(i == 0 ? piece : piece.subList(1, piece.size()));
        }
        double railMeters = Geo.length(rail);
        JSONObject metro = step("metro", "مترو از " + stationName(0) + " تا " + stationName(3), rail,
                Math.round(railMeters / METRO) + METRO_WAIT)
                .put("color", METRO_COLOR).put("stations", stationsJson);
        routes.put(route(new JSONArray().put(bikeStep(from, stations[0])).put(metro).put(bikeStep(stations[3], to))));

        String id = s.newId();
        JSONObject answer = json("_id", id,
                "start_address", Geo.place(from), "start_address_short", Geo.place(from),
                "destination_address", Geo.place(to), "destination_address_short", Geo.place(to),
                "location_start", location(from), "location_destination", location(to),
                "res5", json("error", Geo.meters(from, to) > 100_000 ? 1 : 0, "data", json("status", "Ok", "nav", true, "route", routes)));
        s.routePlans.put(id, answer);
        return answer;
    }

    private static String stationName(int i) {
        return "ایستگاه " + Geo.persianDigits(String.valueOf(i + 1));
    }

    private static JSONObject bikeStep(double[] a, double[] b) throws JSONException {
        List<double[]> points = Geo.line(a, b);
        return step("bike", "رکاب به سمت " + Geo.direction(a, b), points, Math.round(Geo.length(points) / BIKE));
    }

    private static JSONObject step(String type, String title, List<double[]> points, long seconds) throws JSONException {
        double meters = Geo.length(points);
        return json("type", type, "title", title, "geometry", Geo.encode(points),
                "distance", Geo.distanceText(meters), "realDistance", Math.round(meters), "duration", seconds,
                "color", type.equals("metro") ? METRO_COLOR : "#ff6f00");
    }

    /** One leg of the steps; the route and leg totals are their sums. */
    private static JSONObject route(JSONArray steps) throws JSONException {
        long meters = 0, seconds = 0;
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < steps.length(); i++) {
            meters += steps.getJSONObject(i).getLong("realDistance");
            seconds += steps.getJSONObject(i).getLong("duration");
            summary.append(i == 0 ? "" : "، ").append(steps.getJSONObject(i).getString("title"));
        }
        JSONObject leg = json("summary", summary.toString(), "distance", Geo.distanceText(meters),
                "realDistance", meters, "duration", seconds, "step", steps);
        return json("distance", Geo.distanceText(meters), "realDistance", meters, "duration", seconds,
                "durationText", Geo.durationText(seconds), "leg", new JSONArray().put(leg));
    }

    private static JSONObject location(double[] p) throws JSONException {
        return json("coordinates", new JSONArray().put(p[0]).put(p[1]));
    }

    // ---- tracking ----

    /** routeSession (findRoute _id, "" on a free ride), routeIndex, routeType, startTrackingLocation. */
    private Object startTracking(Request r) throws JSONException {
        User me = r.me;
        if (me == null)
            return BikeServer.signInFirst();
        String type = r.param("routeType");
        JSONObject plan = s.routePlans.get(r.param("routeSession"));
        double[] start = r.point("startTrackingLocation");
        if (!type.equals("free") && plan == null)
            return error("این مسیر یافت نشد؛ دوباره مسیریابی کنید.");
        if (start == null)
            return error("موقعیت شروع پیمایش نامعتبر است.");

        Ride old = s.currentRide(me);
        if (old != null)
            finish(old);

        Ride ride = new Ride(s.newId(), me.id);
        ride.start = start;
        ride.startAddress = Geo.place(start);
        ride.startAt = System.currentTimeMillis();
        ride.campaignTitle = s.campaignTitle(me);
        if (!type.equals("free")) {
            JSONArray routes = plan.getJSONObject("res5").getJSONObject("data").getJSONArray("route");
            int index = Math.max(0, Math.min(routes.length() - 1, (int) number(r.param("routeIndex"))));
            ride.routeType = type;
            ride.route = routes.getJSONObject(index);
            JSONArray to = plan.getJSONObject("location_destination").getJSONArray("coordinates");
            ride.destination = new double[]{to.getDouble(0), to.getDouble(1)};
            ride.destinationAddress = plan.getString("destination_address");
        }
        s.rides.put(ride.id, ride);
        return json("error", 0, "message", "پیمایش آغاز شد.", "routeId", ride.id);
    }

    private Object hasCurrentTracking(Request r) throws JSONException {
        Ride ride = r.me == null ? null : s.currentRide(r.me);
        return ride == null ? json("has_current", 0) : json("has_current", 1, "routeId", ride.id);
    }

    /** The current ride as RouteInfo.parse reads it, with the tracking settings RouteTracker.loadRoute reads. */
    private Object currentTracking(Request r) throws JSONException {
        Ride ride = r.me == null ? null : s.currentRide(r.me);
        if (ride == null)
            return error("پیمایش فعالی ندارید.");
        JSONObject info = json("_id", ride.id, "campaign", r.me.campaignId, "campaign_title", ride.campaignTitle,
                "destination_address", ride.destinationAddress, "route_type", ride.routeType,
                "start_at", BikeServer.iso(ride.startAt), "location_start", location(ride.start),
                "tracked_distance", ride.distance());
        if (ride.route != null) {
            info.put("distance", ride.route.getString("distance"));
            info.put("duration", ride.route.getLong("duration"));
            info.put("location_destination", location(ride.destination));
            info.put("route", ride.route);
        }
        return json("error", 0, "routeInfo", info,
                "tracking_snap_max_distance", 60,
                "tracking_time_interval", 10,
                "tracking_snap_location_buffer_size", 5,
                "tracking_snap_location_buffer_distance_threshold", 10,
                "tracking_snap_ignore_snap_distance_threshold", 50);
    }

    /**
     * trackingId, index/timestamp/snaped/raw/mode of the new batch (encoded polylines, ms) and the
     * unconfirmed older batches as comma lists (*_old) -> the ride so far.
     */
    private Object updateTrackedPoints(Request r) throws JSONException {
        if (r.me == null)
            return BikeServer.signInFirst();
        Ride ride = s.rides.get(r.param("trackingId"));
        if (ride == null || !ride.userId.equals(r.me.id))
            ride = s.currentRide(r.me);
        if (ride == null)
            return error("پیمایش فعالی ندارید.");
        if (!ride.finished()) {
            String[] index = r.param("index_old").split(",", -1), time = r.param("timestamp_old").split(",", -1);
            String[] snapped = r.param("snaped_old").split(",", -1), raw = r.param("raw_old").split(",", -1);
            String[] mode = r.param("mode_old").split(",", -1);
            for (int i = 0; i < index.length; i++)
                if (!index[i].isEmpty())
                    addBatch(ride, index[i], at(time, i), at(snapped, i), at(raw, i), at(mode, i));
            addBatch(ride, r.param("index"), r.param("timestamp"), r.param("snaped"), r.param("raw"), r.param("mode"));
        }
        return json("error", 0, "trackingId", ride.id, "trackedDistance", ride.distance(),
                "speed", (int) Math.round(ride.currentSpeed()), "score", ride.score(),
                "calorie", ride.calories(s.users.get(ride.userId).weight));
    }

    private static String at(String[] list, int i) {
        return i < list.length ? list[i] : "";
    }

    private static void addBatch(Ride ride, String index, String time, String snapped, String raw, String mode) {
        long t = (long) number(time);
        ride.addBatch((int) number(index), t > 0 ? t : System.currentTimeMillis(),
                Geo.decode(snapped), Geo.decode(raw), (int) number(mode));
    }

    /** Ends the current ride (or trackingId) -> its summary as TrackingCheckHandler reads it; error 1 when none. */
    private Object stopTracking(Request r) throws JSONException {
        if (r.me == null)
            return BikeServer.signInFirst();
        Ride ride = s.rides.get(r.param("trackingId"));
        if (ride == null || !ride.userId.equals(r.me.id) || ride.finished())
            ride = s.currentRide(r.me);
        if (ride == null)
            return error("پیمایش فعالی ندارید.");
        finish(ride);
        return json("error", 0, "message", "پیمایش پایان یافت.", "routeId", ride.id,
                "tracked_distance", ride.distance(), "tracked_duration", ride.seconds(),
                "tracked_avg_speed", ride.speed(), "campaign_title", ride.campaignTitle,
                "route_type", ride.typeLabel(), "tracked_score", ride.score(),
                "tracked_calories", ride.calories(r.me.weight),
                "tracked_saved_fuel", ride.savedFuel(), "tracked_saved_co2", ride.savedCo2(),
                "user_score", s.score(r.me));
    }

    /** The ride ends at its newest point; a free ride's destination is where it ended. */
    private void finish(Ride ride) {
        ride.endAt = ride.hasPoints() ? Math.max(ride.lastTime(), ride.startAt + 1) : System.currentTimeMillis();
        if (ride.destination == null) {
            List<double[]> points = ride.points();
            ride.destination = points.isEmpty() ? ride.start : points.get(points.size() - 1);
            ride.destinationAddress = Geo.place(ride.destination);
        }
    }

    // ---- history ----

    /** reportType year|month|week|day: the finished rides of the last 365/30/7/1 days, newest first, with totals. */
    private Object myRoutes(Request r) throws JSONException {
        if (r.me == null)
            return BikeServer.signInFirst();
        long days = switch (r.param("reportType")) {
            case "day" -> 1;
            case "week" -> 7;
            case "month" -> 30;
            default -> 365;
        };
        long since = System.currentTimeMillis() - days * 24 * 3600 * 1000L;
        JSONArray routes = new JSONArray();
        long distance = 0, seconds = 0;
        List<Ride> mine = new ArrayList<>(s.rides.values());
        mine.sort((a, b) -> Long.compare(b.endAt, a.endAt));
        for (Ride ride : mine) {
            if (!ride.userId.equals(r.me.id) || !ride.finished() || ride.endAt < since)
                continue;
            distance += ride.distance();
            seconds += ride.seconds();
            routes.put(json("_id", ride.id, "destination", ride.destinationAddress, "distance", ride.distance(),
                    "duration", ride.seconds(), "avg_speed", ride.speed(), "date", BikeServer.iso(ride.startAt),
                    "bookmarked", ride.bookmarked));
        }
        return json("stats", json("total_distance", distance, "total_duration", seconds), "routes", routes);
    }

    /** routeHistoryId, convertToBookmarked true|false: a bookmarked ride shows on the user's page. */
    private Object bookmark(Request r) throws JSONException {
        Ride ride = s.rides.get(r.param("routeHistoryId"));
        if (r.me == null || ride == null || !ride.userId.equals(r.me.id))
            return error("این پیمایش یافت نشد.");
        ride.bookmarked = r.param("convertToBookmarked").equals("true");
        return json("error", 0, "bookmarked", ride.bookmarked,
                "message", ride.bookmarked ? "به «صفحه من» افزوده شد." : "از «صفحه من» برداشته شد.");
    }

    // ---- trip notes and photos ----

    private Object tripContent(Request r) throws JSONException {
        Ride ride = s.rides.get(r.param("routeHistoryId"));
        if (r.me == null || ride == null || !ride.userId.equals(r.me.id))
            return json("error", 1, "message", "این پیمایش یافت نشد.", "notes", "", "photos", new JSONArray());
        // A ride without photos has no photos array.
        return json("error", 0, "notes", ride.notes, "photos", ride.photos.isEmpty() ? null : photos(ride));
    }

    /** notes, routeHistoryId, removedPhotoIds, newLargePhotos, newThumbPhotos (comma lists of content ids). */
    private Object setTripContent(Request r) throws JSONException {
        Ride ride = s.rides.get(r.param("routeHistoryId"));
        if (r.me == null || ride == null || !ride.userId.equals(r.me.id))
            return error("این پیمایش یافت نشد.");
        ride.notes = r.param("notes");
        List<String> removed = List.of(r.param("removedPhotoIds").split(","));
        ride.photos.removeIf(p -> removed.contains(p[0]));
        String[] large = r.param("newLargePhotos").split(","), thumb = r.param("newThumbPhotos").split(",");
        for (int i = 0; i < Math.max(large.length, thumb.length); i++) {
            String l = at(large, i).trim(), t = at(thumb, i).trim();
            if (!l.isEmpty() || !t.isEmpty())
                ride.photos.add(new String[]{l.isEmpty() ? t : l, t.isEmpty() ? l : t});
        }
        return json("error", 0, "message", "یادداشت و عکس‌های سفر ثبت شد.", "notes", ride.notes, "photos", photos(ride));
    }

    /** Each photo: _id (= the large content id), large, thumb, and photo.photo_medium.content (the thumb). */
    static JSONArray photos(Ride ride) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] p : ride.photos)
            list.put(json("_id", p[0], "large", p[0], "thumb", p[1],
                    "photo", json("photo_medium", json("content", p[1]))));
        return list;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
