package app.model;

import java.util.Vector;

import org.belrotro.core.LngLat;

public class RideDetails {
    public String id;
    public String startAddress;
    public String endAddress;
    public String destination;
    public String status;
    /**
     * Position is held both as LngLat points here and as the lat and lng doubles below. Nothing in
     * this class keeps them in step.
     */
    public LngLat originPoint;
    public LngLat destinationPoint;
    /**
     * Reuses the Leg type produced by DirectionsResponse.parseLegs.
     */
    public Vector<DirectionsResponse.Leg> legs;
    public String originName;
    public String destinationName;
    public double lat;
    public double lng;
    public Vector<Tag> alternatives;
    public double durationSeconds;
    public int distanceMeters;
    public int rating;
    public String mode;
    public boolean hasTraffic;

    public String startTime, endTime;
    public String message;

    public String origin;
    public int capacity;
    public String zone;
    public int startHour;
    public int endHour;
    public String vehicle;
    public String plate;
    public boolean isActive;
    public Vector<String> waypoints;

    /**
     * Plain key and value pair, both strings.
     */
    public static class Tag {
        public String key;
        public String value;
    }

}
