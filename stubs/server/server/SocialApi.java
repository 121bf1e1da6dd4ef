package server;

import static server.BikeServer.error;
import static server.BikeServer.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Users, follows, the feed and posts (the bookmarked finished rides), likes. */
final class SocialApi {
    private final BikeServer s;

    SocialApi(BikeServer s) {
        this.s = s;
    }

    void register(Map<String, BikeServer.Endpoint> m) {
        m.put("/api/capi/social/getTopTen", this::topTen);
        m.put("/api/mcapi/social/getFollowers", r -> users(r, u -> r.me != null && u.following.contains(r.me.id)));
        m.put("/api/mcapi/social/getFollowings", r -> users(r, u -> r.me != null && r.me.following.contains(u.id)));
        m.put("/api/mcapi/social/searchUsers", this::search);
        m.put("/api/mcapi/social/getUserPage", this::userPage);
        m.put("/api/mcapi/social/follow", r -> follow(r, true));
        m.put("/api/mcapi/social/unFollow", r -> follow(r, false));
        m.put("/api/mcapi/social/getMyFeed", r -> postList(r.me, p -> r.me != null
                && (p.userId.equals(r.me.id) || r.me.following.contains(p.userId))));
        m.put("/api/mcapi/social/getLikedPosts", r -> postList(r.me, p -> r.me != null && p.likes.contains(r.me.id)));
        m.put("/api/mcapi/social/getPostInfo", this::postInfo);
        m.put("/api/mcapi/social/like", r -> like(r, true));
        m.put("/api/mcapi/social/unLike", r -> like(r, false));
    }

    /** A user row: _id, name, photo, score. */
    private JSONObject row(User u) throws JSONException {
        return json("_id", u.id, "name", u.name(), "photo", u.photo, "score", (int) Math.round(s.score(u)));
    }

    private Object users(Request r, Predicate<User> which) throws JSONException {
        JSONArray list = new JSONArray();
        for (User u : s.users.values())
            if (which.test(u))
                list.put(row(u));
        return list;
    }

    /** The ten users with the highest scores. */
    private Object topTen(Request r) throws JSONException {
        List<User> all = new ArrayList<>(s.users.values());
        all.sort((a, b) -> Double.compare(s.score(b), s.score(a)));
        JSONArray list = new JSONArray();
        for (User u : all.subList(0, Math.min(10, all.size())))
            list.put(row(u));
        return list;
    }

    /** searchStr: users (other than the caller) whose name holds it, case-insensitively. */
    private Object search(Request r) throws JSONException {
        String text = r.param("searchStr").toLowerCase(Locale.ROOT);
        return users(r, u -> !text.isEmpty() && (r.me == null || !u.id.equals(r.me.id))
                && u.name().toLowerCase(Locale.ROOT).contains(text));
    }

    private Object userPage(Request r) throws JSONException {
        User u = s.users.get(r.param("userId"));
        if (u == null)
            return error("این کاربر یافت نشد.");
        int followers = 0, routes = 0;
        long distance = 0, seconds = 0;
        for (User other : s.users.values())
            if (other.following.contains(u.id))
                followers++;
        for (Ride ride : s.rides.values())
            if (ride.userId.equals(u.id) && ride.finished()) {
                routes++;
                distance += ride.distance();
                seconds += ride.seconds();
            }
        JSONObject user = row(u)
                .put("followers_count", followers).put("followings_count", u.following.size())
                .put("routes_count", routes).put("total_distance", distance).put("total_duration", seconds)
                .put("is_following", r.me != null && r.me.following.contains(u.id));
        return json("error", 0, "user", user, "posts", postList(r.me, p -> p.userId.equals(u.id)));
    }

    /** userId: follows or unfollows that user. */
    private Object follow(Request r, boolean follow) throws JSONException {
        User u = s.users.get(r.param("userId"));
        if (r.me == null)
            return BikeServer.signInFirst();
        if (u == null || u == r.me)
            return error("این کاربر یافت نشد.");
        if (follow)
            r.me.following.add(u.id);
        else
            r.me.following.remove(u.id);
        int followers = 0;
        for (User other : s.users.values())
            if (other.following.contains(u.id))
                followers++;
        return json("error", 0, "is_following", follow, "followers_count", followers);
    }

    /** The posts (bookmarked finished rides) that pass, newest first. */
    private JSONArray postList(User viewer, Predicate<Ride> which) throws JSONException {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : s.rides.values())
            if (ride.finished() && ride.bookmarked && which.test(ride))
                list.add(ride);
        list.sort((a, b) -> Long.compare(b.endAt, a.endAt));
        JSONArray posts = new JSONArray();
        for (Ride ride : list)
            posts.put(post(ride, viewer));
        return posts;
    }

    /** postId: any post, or any finished ride of the caller's own. */
    private Object postInfo(Request r) throws JSONException {
        Ride ride = s.rides.get(r.param("postId"));
        boolean own = ride != null && r.me != null && ride.userId.equals(r.me.id);
        if (ride == null || !ride.finished() || !(ride.bookmarked || own))
            return error("این پست یافت نشد.");
        return json("error", 0, "post", post(ride, r.me));
    }

    /** postId: likes or unlikes it. */
    private Object like(Request r, boolean like) throws JSONException {
        Ride ride = s.rides.get(r.param("postId"));
        if (r.me == null)
            return BikeServer.signInFirst();
        if (ride == null || !ride.finished())
            return error("این پست یافت نشد.");
        if (like)
            ride.likes.add(r.me.id);
        else
            ride.likes.remove(r.me.id);
        return json("error", 0, "liked", like, "likes", ride.likes.size());
    }

    /** A post as every list and getPostInfo give it. */
    JSONObject post(Ride ride, User viewer) throws JSONException {
        User author = s.users.get(ride.userId);
        List<double[]> points = ride.points();
        JSONArray tracked = new JSONArray();
        if (!points.isEmpty())
            tracked.put(Geo.encode(points));
        String share = "من " + Geo.distanceText(ride.distance()) + " در " + Geo.durationText(ride.seconds())
                + " با دوچرخه رکاب زدم و " + Geo.number(ride.savedCo2(), 2) + " کیلوگرم کمتر CO2 تولید کردم.";
        return json("_id", ride.id, "user_id", author.id, "user_name", author.name(), "user_photo", author.photo,
                "campaign_title", ride.campaignTitle, "route_type", ride.routeType,
                "start_address", ride.startAddress, "destination_address", ride.destinationAddress,
                "distance", ride.distance(), "duration", ride.seconds(), "avg_speed", ride.speed(),
                "score", ride.score(), "calorie", ride.calories(author.weight),
                "saved_fuel", ride.savedFuel(), "co2", ride.savedCo2(),
                "start_at", BikeServer.iso(ride.startAt), "end_at", BikeServer.iso(ride.endAt),
                "likes", ride.likes.size(), "liked", viewer != null && ride.likes.contains(viewer.id),
                "bookmarked", ride.bookmarked,
                "cover", ride.photos.isEmpty() ? "" : ride.photos.get(0)[0],
                "notes", ride.notes, "photos", RideApi.photos(ride), "share_text", share,
                "location_start", json("coordinates", new JSONArray().put(ride.start[0]).put(ride.start[1])),
                "location_destination", json("coordinates", new JSONArray().put(ride.destination[0]).put(ride.destination[1])),
                "route", ride.route, "tracked", tracked);
    }
}
