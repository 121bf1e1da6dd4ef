package app.model;

public class Ride {
    /**
     * Plain numeric fields; all default to zero until assigned.
     */
    public int id, seats;
    public double distance, price;

    public double duration;

    public String model, color;

    public double lat, lng;
}
