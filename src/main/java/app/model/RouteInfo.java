/*
 * Parses a route record from a JSON reply into a RouteInfo. The "routeInfo" object supplies the
 * id, campaign title, destination address, route type, duration and start time. The destination
 * point and full route details are parsed only when a route type is present, reusing
 * DirectionsResponse.parseLegs for the legs. Without a route type, destination and details stay
 * null and realDistance stays zero.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import shared.ui.helper.FontApplier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteInfo {
    public String id;
    public String campaignTitle;
    public String destinationAddress;
    public String routeType;
    public int duration;
    public String startAt;
    public LatLng destination;
    public DirectionsResponse.Route details;
    public int realDistance;

    public static RouteInfo parse(JSONObject jsonObject) throws JSONException {
        RouteInfo res = new RouteInfo();
        int error = jsonObject.optInt("error");
        JSONObject routeInfo = jsonObject.optJSONObject("routeInfo");
        res.id = routeInfo.optString("_id");
        String campaign = routeInfo.optString("campaign");
        res.campaignTitle = routeInfo.optString("campaign_title");
        res.destinationAddress = routeInfo.optString("destination_address");
        res.routeType = routeInfo.optString("route_type");
        String distance = routeInfo.optString("distance");
        res.duration = routeInfo.optInt("duration");
        res.startAt = routeInfo.optString("start_at");
        JSONObject start = routeInfo.optJSONObject("location_start");
        JSONArray startCoordinates = start.optJSONArray("coordinates");
        LatLng startLatLng = new LatLng(startCoordinates.optDouble(0), startCoordinates.optDouble(1));

        // Details are read only when FontApplier.isNullOrEmpty returns false for the route type,
        // which optString sets to "" when the key is absent.
        if (!FontApplier.isNullOrEmpty(res.routeType)) {

            JSONObject destination = routeInfo.optJSONObject("location_destination");
            JSONArray destCoordinates = destination.optJSONArray("coordinates");
            // Index 0 of "coordinates" becomes latitude and index 1 longitude; a missing entry
            // gives NaN.
            res.destination = new LatLng(destCoordinates.optDouble(0), destCoordinates.optDouble(1));

            JSONObject route = routeInfo.optJSONObject("route");
            // optInt gives 0 when the key is absent and truncates a fraction, so 1234.7 becomes
            // 1234.
            res.realDistance = route.optInt("realDistance");

            DirectionsResponse.Route r = new DirectionsResponse.Route();
            r.distance = route.optString("distance");
            r.duration = route.optDouble("duration");
            r.legs = DirectionsResponse.parseLegs(route.getJSONArray("leg"));
            res.details = r;

        }

        return res;
    }
}
