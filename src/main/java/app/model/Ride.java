/*
 * Plain holder of one ride's statistics, route type and campaign title.
 */
package app.model;

public class Ride {
    public int distance, duration;
    public double savedFuel, averageSpeed;

    public double savedCo2;

    public String routeType, campaignTitle;

    public double score, calories;
}
