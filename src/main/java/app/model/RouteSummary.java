package app.model;

import java.util.Vector;

public class RouteSummary {

    /**
     * Plain holder; nothing in this class sets or checks these fields.
     */
    public static class Segment {
        public String instruction;

        public String name;

        public double distance;

        public int length;
        public boolean isTollRoad;
        public int time;
        public String type;
    }

    public Vector<Segment> segments;
    public int index;
    public int count;
}
