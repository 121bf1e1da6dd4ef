/*
 * Holds a list of route segments with overall duration and distance totals; the totals are plain
 * fields set by callers, not computed here.
 */
package app.model;

import java.util.Vector;

public class RouteSummary {

    public static class Segment {
        public String destination;

        public String id;

        public double averageSpeed;

        public int distance;
        public boolean isBookmarked;
        public int duration;
        public String date;
    }

    public Vector<Segment> segments;
    public int totalDuration;
    public int totalDistance;
}
