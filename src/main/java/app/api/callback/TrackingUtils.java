package app.api.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.DirectionsResponse;
import app.model.RideDetails;
import app.model.RouteInfo;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;
import ir.dalnofen.bike.services.android.LocationUpdatesService;
import ir.dalnofen.bike.services.android.motion.BackgroundDetectedActivitiesService;

import java.util.Vector;

import org.belrotro.core.LngLat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking state kept in preferences, the current-tracking request, and the post parsing and
 * like toggle the social pages share.
 */
public class TrackingUtils {

    public static void startTrackingServices(Context context) {
        context.startService(new Intent(context, LocationUpdatesService.class));
        context.startService(new Intent(context, BackgroundDetectedActivitiesService.class));
    }

    /**
     * Fetches the current tracking. Its id, start time and free-route flag are stored before the
     * handler gets it together with the raw reply. An error reply or an unreadable one ends
     * without calling the handler.
     */
    public static void fetchCurrentTracking(final Context context, final ResultHandler handler) {
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("", ""));
        RequestManager.getInstance().startRequest(context, "https://rides.example/api/mcapi/tracking/getCurrentTracking", params, (result, cancelled) -> {
            if (cancelled) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.optInt("error") != 0) {
                    return;
                }
                RouteInfo info = RouteInfo.parse(json);
                ViewHelper.putPrefString(context, "current_tracking_id", info.id);
                ViewHelper.putPrefString(context, "_tracking_start_time", info.startAt);
                // RouteInfo keeps no route details for a free ride.
                ViewHelper.putPrefBoolean(context, "_is_tracking_free_route", info.details == null);
                handler.onDecoded(info, result);
            } catch (JSONException ignored) {
            }
        }, UserSession.getToken(context), false);
    }

    public static String getCurrentTrackingId(Context context) {
        return ViewHelper.getPrefString(context, "current_tracking_id");
    }

    public static boolean isFreeRoute(Context context) {
        return ViewHelper.getPrefBoolean(context, "_is_tracking_free_route");
    }

    public static void resetTracking(Context context) {
        saveScore(context, 0);
        saveCalorie(context, 0);
        saveTrackedDistance(context, 0);
        ViewHelper.putPrefInt(context, "_tracking_speed", 0);
        ViewHelper.putPrefString(context, "_tracking_start_time", "");
    }

    public static void saveScore(Context context, double score) {
        ViewHelper.putPrefFloat(context, "_tracking_score", (float) score);
    }

    public static void saveCalorie(Context context, int calorie) {
        ViewHelper.putPrefInt(context, "_tracking_calorie", calorie);
    }

    public static void saveTrackedDistance(Context context, int distance) {
        ViewHelper.putPrefInt(context, "_tracking_tracked_distance", distance);
    }

    /**
     * Reads the post fields the feed and the post page show; distance is in meters and duration
     * in seconds.
     */
    public static RideDetails parsePost(JSONObject post) {
        RideDetails ride = new RideDetails();
        ride.id = post.optString("_id");
        ride.userId = post.optString("user_id");
        ride.userName = post.optString("user_name");
        ride.userPhoto = post.optString("user_photo");
        ride.campaignTitle = post.optString("campaign_title");
        ride.startAddress = post.optString("start_address");
        ride.destinationAddress = post.optString("destination_address");
        ride.distance = post.optInt("distance");
        ride.duration = post.optInt("duration");
        ride.averageSpeed = post.optDouble("avg_speed");
        ride.score = post.optDouble("score");
        ride.calories = post.optInt("calorie");
        ride.savedCo2 = post.optDouble("co2");
        ride.startAt = post.optString("start_at");
        ride.endAt = post.optString("end_at");
        ride.likeCount = post.optInt("likes");
        ride.isLiked = post.optBoolean("liked");
        ride.cover = post.optString("cover");
        ride.notes = post.optString("notes");
        ride.shareText = post.optString("share_text");
        return ride;
    }

    /**
     * Reads the map fields: both end points, the planned route's legs (null on a free ride) and
     * the recorded track as encoded polylines. Coordinates are [lat, lng].
     */
    public static void fillRouteFields(RideDetails ride, JSONObject post) throws JSONException {
        JSONArray start = post.getJSONObject("location_start").getJSONArray("coordinates");
        ride.originPoint = new LngLat(start.getDouble(1), start.getDouble(0));
        JSONArray destination = post.getJSONObject("location_destination").getJSONArray("coordinates");
        ride.destinationPoint = new LngLat(destination.getDouble(1), destination.getDouble(0));
        JSONObject route = post.optJSONObject("route");
        if (route != null) {
            ride.legs = DirectionsResponse.parseLegs(route.getJSONArray("leg"));
        }
        ride.waypoints = new Vector<>();
        JSONArray tracked = post.getJSONArray("tracked");
        for (int i = 0; i < tracked.length(); i++) {
            ride.waypoints.add(tracked.getString(i));
        }
    }

    /**
     * Each Tag's key is the thumbnail path and its value the large photo path.
     */
    public static void fillPhotos(RideDetails ride, JSONArray photos) throws JSONException {
        ride.photoCount = photos.length();
        ride.photos = new Vector<>();
        for (int i = 0; i < photos.length(); i++) {
            RideDetails.Tag tag = new RideDetails.Tag();
            tag.key = photos.getJSONObject(i).optString("thumb");
            tag.value = photos.getJSONObject(i).optString("large");
            ride.photos.add(tag);
        }
    }

    /**
     * Flips the liked state and the like count at once, as the callers read them right after, and
     * sends the matching like or unLike without waiting for the reply.
     */
    public static void toggleLike(LaunchPage page, RideDetails ride) {
        ride.isLiked = !ride.isLiked;
        ride.likeCount += ride.isLiked ? 1 : -1;
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("postId", ride.id));
        RequestManager.getInstance().startRequest(page, "https://service.example/api/mcapi/social/" + (ride.isLiked ? "like" : "unLike"),
                params, null, UserSession.getToken(page), false);
    }

    public interface RoutesListener {
        void onRoutes(Vector<RideDetails> routes);
    }

    public interface DetailCallback {
        void onDetail(View view);
    }

    /**
     * Marker type; TripDetailHandler casts it to PostDetailPage.Loader.
     */
    public interface PostLoader {
    }
}
