package app.model;

import org.belrotro.core.LngLat;

/**
 * Plain holder for one shop, bike station (type 1) or parking (type 2); position x is the
 * longitude and y the latitude.
 */
public class Shop {
    public int type, discount;
    public String name, photo, owner, phone, address, shopType, workingHours, workingDays, comments;
    public LngLat position;
}
