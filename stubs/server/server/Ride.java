package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A ride (a tracking): current while endAt is 0, then finished. A finished ride that is bookmarked
 * shows on its user's page and in feeds: it is a post, with the same id. Its numbers are computed
 * from the points the app uploaded, in batches, and their timestamps.
 */
public final class Ride {
    public final String id;
    public final String userId;
    public String routeType = "";          // "" on a free ride, else shortest, easiest or hybrid
    public String campaignTitle = "";
    public String startAddress = "", destinationAddress = "";
    public double[] start, destination;    // {lat, lng}; a free ride's destination is set when it ends
    public long startAt, endAt;            // ms; endAt 0 while the ride is current
    public boolean bookmarked;
    public String notes = "";
    public final List<String[]> photos = new ArrayList<>();  // {large content id, thumb content id}
    public final Set<String> likes = new LinkedHashSet<>();  // user ids
    JSONObject route;                      // the planned route (one of findRoute's), null on a free ride

    record Batch(long time, List<double[]> snapped, List<double[]> raw, int mode) {
    }

    private final TreeMap<Integer, Batch> batches = new TreeMap<>(); // by the app's point index

    Ride(String id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public boolean finished() {
        return endAt != 0;
    }

    /** Keeps an uploaded batch; a batch sent again with the same index is kept once. */
    void addBatch(int index, long time, List<double[]> snapped, List<double[]> raw, int mode) {
        batches.putIfAbsent(index, new Batch(time, snapped, raw, mode));
    }

    boolean hasPoints() {
        return !points().isEmpty();
    }

    /** The tracked points in order: each batch's snapped points, or its raw ones when none were snapped. */
    public List<double[]> points() {
        List<double[]> points = new ArrayList<>();
        for (Batch b : batches.values())
            points.addAll(b.snapped().isEmpty() ? b.raw() : b.snapped());
        return points;
    }

    /** The time of the newest batch, or startAt when none came. */
    long lastTime() {
        long last = startAt;
        for (Batch b : batches.values())
            last = Math.max(last, b.time());
        return last;
    }

    public int distance() {
        return (int) Math.round(Geo.length(points()));
    }

    public long seconds() {
        return Math.max(0, ((finished() ? endAt : lastTime()) - startAt) / 1000);
    }

    /** Average speed in km/h. */
    public double speed() {
        long s = seconds();
        return s == 0 ? 0 : Geo.round(distance() / (double) s * 3.6, 1);
    }

    /** Speed in km/h over the newest batch, from the batch before it (or the start). */
    double currentSpeed() {
        Map.Entry<Integer, Batch> last = batches.lastEntry();
        if (last == null)
            return 0;
        Map.Entry<Integer, Batch> before = batches.lowerEntry(last.getKey());
        List<double[]> piece = new ArrayList<>();
        if (before != null) {
            List<double[]> p = before.getValue().snapped().isEmpty() ? before.getValue().raw() : before.getValue().snapped();
            if (!p.isEmpty())
                piece.add(p.get(p.size() - 1));
        }
        Batch b = last.getValue();
        piece.addAll(b.snapped().isEmpty() ? b.raw() : b.snapped());
        double seconds = (b.time() - (before == null ? startAt : before.getValue().time())) / 1000.0;
        return seconds <= 0 ? 0 : Geo.round(Geo.length(piece) / seconds * 3.6, 1);
    }

    /** Ten points a kilometer. */
    public double score() {
        return Geo.round(distance() / 100.0, 1);
    }

    /** kcal from a cycling MET by average speed, for the rider's weight (70 kg when unknown). */
    public int calories(int weightKg) {
        double speed = speed();
        double met = speed < 16 ? 4 : speed < 19 ? 6.8 : speed < 22 ? 8 : speed < 25 ? 10 : 12;
        return (int) Math.round(met * (weightKg > 0 ? weightKg : 70) * seconds() / 3600.0);
    }

    /** Liters of petrol a car (8 l/100 km) would have burnt. */
    public double savedFuel() {
        return Geo.round(distance() / 1000.0 * 0.08, 2);
    }

    /** kg of CO2 from that petrol (2.31 kg/l). */
    public double savedCo2() {
        return Geo.round(distance() / 1000.0 * 0.08 * 2.31, 2);
    }

    /** The route type as the trip summary shows it. */
    String typeLabel() {
        switch (routeType) {
            case "shortest":
                return "کوتاه‌ترین مسیر";
            case "easiest":
                return "ساده‌ترین مسیر";
            case "hybrid":
                return "مسیر ترکیبی با مترو";
            default:
                return "پیمایش آزاد";
        }
    }
}
