package server;

import org.json.JSONException;
import org.json.JSONObject;

/** A shop, bike station (type 1) or bike parking (type 2). Fields are public so tests can seed them. */
public final class Shop {
    public final String id;
    public String name;
    public int type;
    public double lat, lng;
    public String photo = "", ownerName = "", ownerPhone = "", telephone = "", address = "", website = "";
    public String shopType = "", workingHours = "", workingDays = "", comments = "";
    public int discount;

    Shop(String id, String name, int type, double lat, double lng) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.lat = lat;
        this.lng = lng;
    }

    JSONObject json() throws JSONException {
        return BikeServer.json("_id", id, "type", type, "name", name, "photo", photo, "owner_name", ownerName,
                "owner_phone", ownerPhone, "telephone", telephone, "address", address, "website", website,
                "shop_type", shopType, "discount", discount, "working_hours", workingHours,
                "working_days", workingDays, "comments", comments, "location", lat + "," + lng);
    }
}
