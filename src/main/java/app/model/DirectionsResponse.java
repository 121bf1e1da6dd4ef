/*
 * Converts a directions JSON reply into nested Route, Leg, Step and Station objects. parse reads
 * the top-level fields and the "res5"/"data" wrapper, builds one Route per "route" entry and hands
 * each route's "leg" array to parseLegs, which builds the steps and their optional stations.
 * Parsing requires "res5", "data", "route", each leg's "step" and each step's "geometry"; the
 * other fields fall back to empty strings, zero or NaN.
 */
package app.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsResponse {
    public String id;

    public String status;
    public String destinationAddress;
    public boolean hasNavigation;
    public Vector<Route> routes;
    public boolean hasError;

    public static DirectionsResponse parse(JSONObject jsonObject) throws JSONException {
        DirectionsResponse res = new DirectionsResponse();
        res.id = jsonObject.optString("_id");
        String startAddress = jsonObject.optString("start_address");
        String startAddressShort = jsonObject.optString("start_address_short");
        res.destinationAddress = jsonObject.optString("destination_address");
        String destinationAddressShort = jsonObject.optString("destination_address_short");
        // optJSONObject returns null when "res5" or "data" is absent, so the reply must contain
        // both for the calls below to work.
        JSONObject res5 = jsonObject.optJSONObject("res5");
        // A nonzero "error" code marks the reply as failed (an absent code reads as 0), yet
        // parsing still continues into "data".
        int error = res5.optInt("error");
        res.hasError = error != 0;
        JSONObject data = res5.optJSONObject("data");

        res.status = data.optString("status");
        res.hasNavigation = data.optBoolean("nav");
        JSONArray route = data.optJSONArray("route");

        res.routes = new Vector<>();

        // Routes keep the array order; an empty "route" array yields an empty, non-null vector.
        for (int i = 0; i < route.length(); i++) {
            JSONObject r = route.getJSONObject(i);
            Route myRoute = new Route();
            myRoute.distance = r.optString("distance");
            // optDouble yields NaN when "duration" is missing or not numeric.
            myRoute.duration = r.optDouble("duration");
            // Unlike the opt calls, getJSONArray throws JSONException when a route has no "leg"
            // array, which aborts the whole parse.
            myRoute.legs = parseLegs(r.getJSONArray("leg"));
            res.routes.add(myRoute);
        }
        return res;
    }

    /**
     * Builds one Leg per array element, in order, each holding its Step list; RouteInfo.parse also
     * calls this for a single route's legs.
     */
    public static Vector<Leg> parseLegs(JSONArray leg) throws JSONException {
        Vector<Leg> legs = new Vector<>();
        for (int i = 0; i < leg.length(); i++) {
            JSONObject l = leg.getJSONObject(i);
            Leg myLeg = new Leg();
            String summary = l.optString("summary");
            String legDistance = l.optString("distance");
            double realDistance = l.optDouble("realDistance");
            double duration = l.optDouble("duration");

            myLeg.steps = new Vector<>();
            JSONArray steps = l.optJSONArray("step");
            for (int j = 0; j < steps.length(); j++) {
                JSONObject s = steps.getJSONObject(j);
                Step myStep = new Step();
                String stepDistance = s.optString("distance");
                myStep.duration = s.optDouble("duration");
                // geometry is mandatory: getString throws if a step lacks it, while the other step
                // fields fall back to empty strings or NaN.
                myStep.geometry = s.getString("geometry");
                // The step's numeric distance comes from "realDistance", not from the "distance"
                // field.
                myStep.distance = s.optDouble("realDistance");
                String title = s.optString("title");
                myStep.color = s.optString("color");
                myStep.type = s.optString("type");
                myStep.stations = new Vector<>();
                // Stations are optional: without the array the step keeps an empty vector, never
                // null.
                JSONArray stations = s.optJSONArray("stations");
                if (stations != null) {
                    for (int k = 0; k < stations.length(); k++) {
                        JSONObject s1 = stations.getJSONObject(k);
                        Station station = new Station();
                        station.lat = s1.optString("lat");
                        station.lng = s1.optString("lng");
                        // Each station needs a title; lat and lng stay as strings, empty when
                        // absent.
                        station.title = s1.getString("title");
                        myStep.stations.add(station);
                    }
                }
                myLeg.steps.add(myStep);
            }
            legs.add(myLeg);
        }
        return legs;
    }

    public static class Station {
        public String title;
        public String lat;
        public String lng;
    }

    public static class Step {
        public String geometry;
        public String color;
        public String type;
        public double distance;
        public double duration;
        public Vector<Station> stations;
    }

    public static class Leg {
        public Vector<Step> steps;
    }

    public static class Route {
        public String distance;
        public double duration;
        public Vector<Leg> legs;
    }
}
