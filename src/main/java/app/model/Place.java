package app.model;

/**
 * Plain holder; every field stays null until assigned.
 */
public class Place {
    public String id;
    public String name;
    public String city;
    public String address;
}
