package app.model;

import java.util.Vector;

/**
 * A user's social page: distance in meters, duration in seconds, and the user's posts.
 */
public class SocialProfile {
    public String id, photoUrl, fullName;
    public int followersCount, followingCount, completedRoutesCount, totalDistance, totalDuration;
    public boolean isFollowing;
    public Vector<RideDetails> posts;
}
