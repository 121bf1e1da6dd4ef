/*
 * Builds a SocialProfile from one user-page reply. The user object supplies the counters and the
 * follow flag. Each entry of posts goes through TrackingUtils.parsePost and is appended in array
 * order. The listener is called only after every post has parsed.
 */
package app.api.callback;

import app.callback.ValueListener;
import app.model.SocialProfile;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a user's page, with its posts in reply order. An error reply or an unreadable one ends
 * without calling the listener.
 */
public final class SocialFeedCallback implements ValueListener {
    public final Listener listener;

    public SocialFeedCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // getJSONObject throws when user is missing, so the reply is dropped without a call.
            JSONObject user = json.getJSONObject("user");
            SocialProfile profile = new SocialProfile();
            profile.id = user.optString("_id");
            profile.fullName = user.optString("name");
            profile.photoUrl = user.optString("photo");
            profile.followersCount = user.optInt("followers_count");
            profile.followingCount = user.optInt("followings_count");
            profile.completedRoutesCount = user.optInt("routes_count");
            // optInt truncates fractional totals, for example 1234.9 becomes 1234.
            profile.totalDistance = user.optInt("total_distance");
            profile.totalDuration = user.optInt("total_duration");
            profile.isFollowing = user.optBoolean("is_following");
            profile.posts = new Vector<>();
            // A missing posts array throws even after the user fields were read, so nothing is
            // delivered; an empty array gives an empty posts vector.
            JSONArray posts = json.getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                // A non-object entry throws and drops the whole reply, not just that post.
                profile.posts.add(TrackingUtils.parsePost(posts.getJSONObject(i)));
            }
            listener.onProfile(profile);
        } catch (JSONException ignored) {
        }
    }

    public interface Listener {
        /**
         * Always handed a fully built, non-null profile.
         */
        void onProfile(SocialProfile profile);
    }
}
