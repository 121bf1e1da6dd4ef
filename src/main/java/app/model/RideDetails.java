/*
 * Plain data holder for one ride's full record: user, addresses, timing, statistics, photos, likes
 * and the route legs.
 */
package app.model;

import java.util.Vector;

import org.belrotro.core.LngLat;

public class RideDetails {
    public String id;
    public String notes;
    public String endAddress;
    public String userName;
    public String userPhoto;
    public LngLat originPoint;
    public LngLat destinationPoint;
    /**
     * Legs share the structure that DirectionsResponse.parseLegs builds.
     */
    public Vector<DirectionsResponse.Leg> legs;
    public String errorMessage;
    public String shareText;
    public double averageSpeed;
    public double score;
    public Vector<Tag> photos;
    public double savedCo2;
    public int calories;
    public int photoCount;
    public String destinationAddress;
    public boolean hasError;

    public String campaignTitle, endTime;
    public String cover;

    public String userId;
    public int likeCount;
    public String startAddress;
    public int distance;
    public int duration;
    public String startAt;
    public String endAt;
    public boolean isLiked;
    public Vector<String> waypoints;

    /**
     * Key and value pair used for the photo entries; ProgressCallback's constructor also accepts
     * one.
     */
    public static class Tag {
        public String key;
        public String value;
    }

}
