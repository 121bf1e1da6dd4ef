/*
 * Lets the user plan a route on a map: a location fix sets the start point, the user moves a
 * destination marker, the server returns routes, the user compares them, and then a tracking
 * session starts. The pair selectingStart and routeReady drives updateMarker, which decides
 * whether a new location moves the start marker, the destination marker or neither.
 * routeClickListener sends the route request and showRouteResult receives it and draws route 0.
 * The route button's handler draws the alternatives, and requestRoute starts tracking and hands
 * over to TrackingPage through returnHome. GPS state arrives as event 1 and a route-to-point
 * request as event 5 through the shared EventDispatcher. routeRequesting and freeRouteRequesting
 * skip new taps while a request is flagged as pending.
 */
package app.pages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.api.callback.MapHelper;
import app.api.callback.RouteCallback;
import app.api.callback.RouteResponseHandler;
import app.api.callback.TrackingStatusHandler;
import app.api.callback.TrackingUtils;
import app.api.callback.UserSession;
import app.callback.ValueListener;
import app.model.DirectionsResponse;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.tracking.TrackingPage;
import app.tracking.core.EventDispatcher;
import ir.dalnofen.bike.location.LocationTracker;
import app.tracking.core.location.LocationUpdateListener;
import app.tracking.core.location.NetworkLocationListener;
import app.format.PersianFormatter;
import app.ui.util.ViewHelper;

import base.util.Outline;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import shared.ui.helper.FontApplier;


import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.List;
import java.util.Vector;

import org.belrotro.core.LngLat;
import org.belrotro.core.Variant;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.ui.MapView;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.osmdroid.util.GeoPoint;

public class RoutingPage extends BasePageFragment implements EventDispatcher.EventListener {
    /**
     * Set together with destinationLocation in updateMarker and sent as the "to" parameter of the
     * route request.
     */
    public GeoPoint destinationPoint;
    public FloatingActionButton locationFab;
    public Button routeButton, routeFreeButton;
    public LinearLayout checkGpsLayout;
    public Marker startMarker, destinationMarker;
    public final BottomNavigationView bottomNavigation;
    public MapView mapView;
    /**
     * selectingStart is false while a location fix sets the start and true once the user moves on
     * to the destination. routeReady is set when a route is requested and freezes the destination
     * marker until a reset or a rejected result clears it.
     */
    public boolean selectingStart, routeReady;
    /**
     * Set together with currentLocation by updateMarker and sent as the "from" parameter of the
     * route request.
     */
    public GeoPoint startPoint;
    public Location currentLocation, destinationLocation;
    public VectorElementLayer elementLayer;
    public DirectionsResponse routeResult;
    public LinearLayout routingInfoLayout, multiRoutingView;
    public Button route, routingLetsGo;
    public TextView destinationText, routeTimeText, activeCampaignText, routeDistanceText;
    public ImageView easiestWayIcon, shortestWayIcon, hybridWayIcon;
    /**
     * Index 0 is route 0 from showRouteResult, indices 1 onward follow the remaining routes in
     * order after the route button is pressed, and the tab handlers append further lines built for
     * route 2. Only resetRoutingUi empties the list.
     */
    public Vector<Line> routeLines;
    /**
     * Station markers of route 2, replaced on each hybrid tap and taken off the layer by
     * clearRouteLines.
     */
    public Vector<Marker> subwayMarkers;
    /**
     * Passed to requestRoute when tracking starts, where 0, 1 and 2 map to the shortest, easiest
     * and hybrid route types.
     */
    public int selectedRouteIndex;
    /**
     * True while the route panel is shown, so canGoBack closes the panel instead of returning
     * false.
     */
    public boolean inRouteView;
    public LocationUpdateListener locationUpdateListener;
    public NetworkLocationListener networkLocationListener;
    /**
     * The first tap after a start fix switches to destination mode, the next tap with both points
     * set requests routes, and any other state asks for a destination. The view argument is never
     * read, so onEvent case 5 calls this with null.
     */
    public View.OnClickListener routeClickListener = view -> {
        // GPS off after a route was already requested gets its own message, and the next check
        // catches any other tap with GPS off.
        if (!ViewHelper.isGpsEnabled(page) && routeReady && selectingStart) {
            page.showSnackbar(page.getString(R.string.turn_on_gps_to_track));
            return;
        }


        if (!ViewHelper.isGpsEnabled(page)) {
            page.showSnackbar(page.getString(R.string.turn_on_gps_to_locate));
            return;
        }

        if (!selectingStart && startPoint != null) {
            routeButton.setText(page.getString(R.string.select_destination_point));
            selectingStart = true;
            // Suggest a destination slightly north of the start point
            Location l = new Location(currentLocation);
            // 0.002 degrees of latitude is roughly 220 m, since one degree is about 111 km, and
            // the longitude is kept.
            l.setLatitude(currentLocation.getLatitude() + 0.002);
            MapHelper.centerOn(mapView, l);
            // selectingStart is already true here, so updateMarker moves the destination marker,
            // not the start, as long as routeReady is still false.
            updateMarker(l);
        } else if (selectingStart && destinationPoint != null && startPoint != null) {

            // Set before the request is sent, so updateMarker stops moving the destination.
            // showRouteResult clears it again when no route comes back.
            routeReady = true;

            // Skipped for a guest (asked to register) or while either request is in flight.
            // routeRequesting is cleared in showRouteResult.
            if (!UserSession.requireLogin(page) && !this.routeRequesting && !this.freeRouteRequesting) {
                routeRequesting = true;

                // from and to are the GeoPoints' string forms, and RouteResponseHandler passes the
                // reply to showRouteResult.
                Vector<RequestParam> params = new Vector<>();
                params.add(new RequestParam("from", startPoint.toString()));
                params.add(new RequestParam("to", destinationPoint.toString()));
                RouteCallback callback = this::showRouteResult;
                RequestManager.getInstance().startRequest(page, "https://rides.example/api/mcapi/tracking/findRoute", params,
                        new RouteResponseHandler(callback), UserSession.getToken(page), true);
            }

            // Shows the button that opens the route alternatives panel.
            route.setVisibility(View.VISIBLE);

        } else {
            // Reached when no start fix exists yet, or in destination mode while either point is
            // missing.
            page.showSnackbar(page.getString(R.string.select_your_destination));
        }
    };

    /**
     * Starts a tracking session for a chosen route, or for free riding when free is true, from the
     * given location fix. routeIndex 1 gives "easiest", 2 gives "hybrid" and any other value
     * "shortest", and free overrides all of them. The free button passes "" and 0, so it sends
     * routeType "free" with an empty session. For example, index 2 from the hybrid tab sends
     * "hybrid" and later stores _metro_tracking as true.
     */
    public final void requestRoute(boolean free, Location point, String routeSession, int routeIndex) {
        String indexedType;
        switch (routeIndex){
            case 1:
                indexedType = "easiest";
                break;
            case 2:
                indexedType = "hybrid";
                break;
            default:
                indexedType = "shortest";
                break;
        }
        String routeType = free ? "free" : indexedType;
        // The reply is handled on the UI thread and clears freeRouteRequesting for both free and
        // routed starts.
        ValueListener responseListener = (message, error) -> page.runOnUiThread(() -> {
            freeRouteRequesting = false;
            JSONObject json = null;
            try {
                // The _metro_tracking flag is written before the reply is parsed, so it is stored
                // even when parsing fails.
                if (routeIndex == 2)
                    ViewHelper.putPrefBoolean(page, "_metro_tracking", true);
                else
                    ViewHelper.putPrefBoolean(page, "_metro_tracking", false);
                json = new JSONObject(new JSONTokener(message));
            } catch (JSONException e) {
                page.showSnackbar("خطا در دریافت اطلاعات");
                return;
            }
            // A missing or non-integer "error" key leaves errorCode at 0, which counts as success.
            int errorCode = 0;
            try {
                errorCode = json.getInt("error");
            } catch (Exception ignore) {
            }

            try {
                if (errorCode == 0) {
                    // Success hands over to TrackingPage and resets this page.
                    returnHome();
                } else {
                    // json.get throws JSONException when "message" is absent, so that case ends in
                    // the empty catch below and shows nothing. An empty message falls back to the
                    // generic text.
                    Object messageObj = json.get("message");
                    String text = messageObj != null ? messageObj.toString() : "";

                    if (text.length() > 0)
                        page.showSnackbar(text);
                    else
                        page.showSnackbar("خطا در دریافت اطلاعات");
                }
            } catch (JSONException e) {
                // nop
            }
        });
        // Local tracking state is reset and tracking mode switched off before the request,
        // whatever its outcome.
        TrackingUtils.resetTracking(page);
        ViewHelper.putPrefBoolean(page, "is_tracking_mode_active", false);
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("routeSession", routeSession));
        params.add(new RequestParam("routeIndex", String.valueOf(routeIndex)));
        params.add(new RequestParam("routeType", routeType));
        // Sent as "latitude,longitude", so 12.5 and 45.25 give "12.5,45.25".
        params.add(new RequestParam("startTrackingLocation", point.getLatitude() + "," + point.getLongitude()));
        RequestManager.getInstance().startRequest(page, "https://rides.example/api/mcapi/tracking/startTracking", params,
                responseListener, UserSession.getToken(page), true);
    }

    /**
     * Set by routeClickListener before the route request and cleared at the start of
     * showRouteResult.
     */
    public boolean routeRequesting;
    /**
     * Set in the free button's location callback and cleared when the start-tracking reply
     * arrives.
     */
    public boolean freeRouteRequesting;
    /**
     * Needs GPS and no pending route or free request, then waits for a location fix and starts
     * tracking with no route.
     */
    public View.OnClickListener freeRouteClickListener = v -> {
        if (!ViewHelper.isGpsEnabled(page)) {
            page.showSnackbar(page.getString(R.string.turn_on_gps_free_routing));
            return;
        } else {
            if (freeRouteRequesting || routeRequesting)
                return;
        }

        LocationTracker.requestLocation(page, point -> {
            freeRouteRequesting = true;
            requestRoute(true, point, "", 0);
        });
    };

    /**
     * Registers for events 1 and 5 and asks the server whether a tracking session is already
     * running. The reply goes to a TrackingStatusHandler holding this page.
     */
    public RoutingPage(LaunchPage page, BottomNavigationView bottomNavigation) {
        super(page, R.layout.page_routing, page.getString(R.string.routingPage));
        this.bottomNavigation = bottomNavigation;
        routeLines = new Vector<>();
        // Event 1 is also dropped in onPause and re-added in onResume and resumeMap. Event 5 stays
        // registered across pause; both are dropped in onDestroy.
        EventDispatcher.getInstance().addListener(this, 1);
        EventDispatcher.getInstance().addListener(this, 5);

        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "", params).startRequest(page, "https://rides.example/api/mcapi/tracking/hasCurrentTracking",
                params, new TrackingStatusHandler(page, RoutingPage.this), UserSession.getToken(page), true);
    }

    /**
     * Registers locationUpdateListener, which is given this page, and onDetach removes it again.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LocationManager locationManager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        locationUpdateListener = new LocationUpdateListener(this);
        // Uses the first enabled provider that already has a cached fix, with 0 ms and 0 m
        // thresholds so every change is reported, until onDetach. If no provider has a cached
        // fix, nothing is registered here.
        for (String s : locationManager.getProviders(true)) {
            // Permission is checked inside the loop, and without fine or coarse permission nothing
            // is registered.
            if ((ContextCompat.checkSelfPermission(page,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                if (locationManager.getLastKnownLocation(s) != null) {
                    locationManager.requestLocationUpdates(s, 0, 0, locationUpdateListener);
                    break;
                }
            }
        }

    }

    @Override
    public void onDetach() {
        // Removes the listener whether or not onAttach registered it.
        super.onDetach();
        ((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationUpdateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when location permission was missing in setupViews, so there is nothing to remove.
        if (networkLocationListener != null)
            ((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(networkLocationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both registrations, including event 5, which stays registered across pause.
        EventDispatcher.getInstance().removeListener(this, 1);
        EventDispatcher.getInstance().removeListener(this, 5);
    }

    @Override
    public void onPause() {
        super.onPause();
        // GPS events are not received while paused, and onResume or resumeMap register again.
        EventDispatcher.getInstance().removeListener(this, 1);
        // mapView stays null until setupViews runs.
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers for event 1, then dispatches the current GPS state on it, so onEvent case 1
        // can update the banner and markers.
        EventDispatcher.getInstance().addListener(this, 1);

        updateLocationState();
    }

    /**
     * Binds the views and wires every button, then creates the map layer. It places the first
     * marker from a stored point, a fresh GPS fix or the default center, and then shows the
     * campaign and the one-time guidance overlay.
     */
    @Override
    public void setupViews(View view) {
        mapView = view.findViewById(R.id.routing_map_view);

        locationFab = view.findViewById(R.id.location);
        routeButton = view.findViewById(R.id.route);
        routeFreeButton = view.findViewById(R.id.route_free);

        checkGpsLayout = view.findViewById(R.id.check_gps);
        checkGpsLayout.setOnClickListener(v -> {
            page.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        });
        LocationManager locationManager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        if ((ContextCompat.checkSelfPermission(page,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(page, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Network fixes go to a separate listener and not to this page, until the view goes.
            networkLocationListener = new NetworkLocationListener();
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
        }

        // Grey until updateMarker records the first start fix and switches it to blue.
        routeButton.setBackgroundResource(R.drawable.drw_default_fab_gray);
        routeButton.setText(page.getString(R.string.select_start_point));
        routeButton.setOnClickListener(routeClickListener);

        // Each tap passes a fresh fix through updateMarker, so it moves the start or the
        // destination depending on selectingStart.
        locationFab.setOnClickListener(v -> {
            LocationTracker.requestLocation(page, point -> {
                updateMarker(point);
                MapHelper.centerOn(mapView, point);
            });
        });
        routeFreeButton.setOnClickListener(freeRouteClickListener);
        FloatingActionButton close;
        close = view.findViewById(R.id.stop_routing);
        routingInfoLayout = view.findViewById(R.id.routing_info);
        route = view.findViewById(R.id.routing);
        routingLetsGo = view.findViewById(R.id.lets_go);
        destinationText = view.findViewById(R.id.destination);
        routeTimeText = view.findViewById(R.id.route_time);
        routeDistanceText = view.findViewById(R.id.route_distance);
        multiRoutingView = view.findViewById(R.id.multi_routing_view);
        easiestWayIcon = view.findViewById(R.id.easiest_way);
        shortestWayIcon = view.findViewById(R.id.shortest_way);
        hybridWayIcon = view.findViewById(R.id.hybrid_way);

        // Same reset as the back key in route view.
        close.setOnClickListener(view1 -> resetRoutingUi());

        // Opens the alternatives panel, draws every route after route 0 in grey and preselects the
        // shortest tab, reading the routeResult set by showRouteResult.
        route.setOnClickListener(view1 -> {
            route.setVisibility(View.INVISIBLE);
            multiRoutingView.setVisibility(View.VISIBLE);
            shortestWayIcon.setSelected(true);
            routingLetsGo.setText(page.getText(R.string.lets_go_shortest_path));


            if (routeResult.routes.size() > 1) {
                for (int i = 1; i < routeResult.routes.size(); i++) {
                    Line l = MapHelper.addRouteLine(mapView, routeResult.routes.get(i).legs, page.getResources().getColor(R.color.md_grey_500), elementLayer, true);
                    routeLines.add(l);
                }

                // Removing and re-adding routeLines[0] puts it after the grey alternatives in the
                // layer.
                elementLayer.remove(routeLines.get(0));

                elementLayer.add(routeLines.get(0));
            }

            // Shortest tab: route 0 in amber, the others grey, and selectedRouteIndex 0.
            shortestWayIcon.setOnClickListener(view11 -> {
                for (Line l : routeLines) {
                    l.setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_grey_500)));
                }

                routeLines.get(0).setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_amber_900)));

                // Every line leaves the layer and only the chosen ones are added back, with route
                // 0 last.
                clearRouteLines();

                if (routeLines.size() > 1)
                    elementLayer.add(routeLines.get(1));

                // Route 2 is rebuilt through buildRouteLines and its lines are appended to both
                // routeLines and the layer.
                if (routeLines.size() > 2) {
                    List<Line> easiestLines = MapHelper.buildRouteLines(mapView, routeResult.routes.get(2).legs, false);
                    for (Line l : easiestLines) {
                        routeLines.add(l);
                        elementLayer.add(l);
                    }
                }

                elementLayer.add(routeLines.get(0));

                easiestWayIcon.setSelected(false);
                shortestWayIcon.setSelected(true);
                hybridWayIcon.setSelected(false);
                // Focus goes to the first point of routeLines[0], the start of route 0.
                mapView.setFocalPointPosition(routeLines.get(0).getPoses().get(0), 1);
                selectRoute(0);

                routingLetsGo.setText(page.getText(R.string.lets_go_shortest_path));

                page.showColoredSnackbar("کوتاهترین مسیر پیشنهادی", 0xFFF57F17);
            });


            // Highlights and selects route 1, or route 0 when only one route exists, so with a
            // single route requestRoute sends "shortest".
            easiestWayIcon.setOnClickListener(view12 -> {
                for (Line l : routeLines)
                    l.setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_grey_500)));

                if (routeLines.size() > 1) {
                    routeLines.get(1).setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_amber_900)));
                    selectRoute(1);
                } else {
                    routeLines.get(0).setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_amber_900)));
                    selectRoute(0);
                }

                clearRouteLines();

                elementLayer.add(routeLines.get(0));

                // Route 1 is added after route 2's lines, so it comes last among them.
                if (routeLines.size() > 2) {
                    List<Line> easiestLines = MapHelper.buildRouteLines(mapView, routeResult.routes.get(2).legs, false);
                    for (Line l : easiestLines) {
                        routeLines.add(l);
                        elementLayer.add(l);
                    }
                    elementLayer.add(routeLines.get(1));
                } else if (routeLines.size() > 1) {
                    elementLayer.add(routeLines.get(1));
                }
                easiestWayIcon.setSelected(true);
                shortestWayIcon.setSelected(false);
                hybridWayIcon.setSelected(false);
                mapView.setFocalPointPosition(routeLines.get(0).getPoses().get(0), 1);
                routingLetsGo.setText(page.getText(R.string.lets_go_easiest_path));

                page.showColoredSnackbar("راحت\u200cترین مسیر پیشنهادی", 0xFFF57F17);
            });

            // Selects route 2 when at least three lines exist, and otherwise falls back to route 1
            // or route 0, highlighting the fallback in amber.
            hybridWayIcon.setOnClickListener(view13 -> {
                for (Line l : routeLines)
                    l.setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_grey_500)));

                if (routeLines.size() > 2) {
                    selectRoute(2);
                } else if (routeLines.size() == 2) {
                    routeLines.get(1).setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_amber_900)));
                    selectRoute(1);
                } else {
                    routeLines.get(0).setStyle(MapHelper.createLineStyle(page.getResources().getColor(R.color.md_amber_900)));
                    selectRoute(0);
                }

                clearRouteLines();

                elementLayer.add(routeLines.get(0));

                if (routeLines.size() > 1)
                    elementLayer.add(routeLines.get(1));

                if (routeLines.size() > 2) {
                    List<Line> lines = MapHelper.buildRouteLines(mapView, routeResult.routes.get(2).legs, true);

                    for (Line l : lines) {
                        routeLines.add(l);
                        elementLayer.add(l);
                    }

                    // A new list replaces the previous markers, which clearRouteLines above has
                    // already taken off the layer.
                    subwayMarkers = new Vector<>();

                    for (DirectionsResponse.Leg leg : routeResult.routes.get(2).legs) {
                        for (DirectionsResponse.Step step : leg.steps) {
                            // Station lat and lng are strings parsed with Double.valueOf, and each
                            // marker stores the station title under "id" for SubwayClickListener.
                            if (step.stations != null && step.stations.size() > 0) {
                                for (DirectionsResponse.Station station : step.stations) {
                                    Location l = new Location("A");
                                    l.setLatitude(Double.valueOf(station.lat));
                                    l.setLongitude(Double.valueOf(station.lng));
                                    Marker subwayMarker = MapHelper.addMarker(page, mapView, elementLayer, l, R.drawable.subway);
                                    subwayMarkers.add(subwayMarker);
                                    subwayMarker.setMetaDataElement("id", new Variant(station.title));

                                    // Set on the whole layer, so clicks on any of its elements
                                    // reach SubwayClickListener, and it is set again for every
                                    // station.
                                    elementLayer.setVectorElementEventListener(new SubwayClickListener(RoutingPage.this));
                                }
                            }
                        }
                    }
                }
                easiestWayIcon.setSelected(false);
                shortestWayIcon.setSelected(false);
                hybridWayIcon.setSelected(true);
                mapView.setFocalPointPosition(routeLines.get(0).getPoses().get(0), 1);

                routingLetsGo.setText(page.getText(R.string.lets_go_subway_path));
                page.showColoredSnackbar("مسیریابی متداخل با مترو", 0xFFF57F17);
            });
        });

        // Starts tracking the selected route from a fresh fix, using the route session id from
        // routeResult and selectedRouteIndex.
        routingLetsGo.setOnClickListener(view1 -> {
            LocationTracker.requestLocation(page, point -> {
                requestRoute(false, point, routeResult.id, selectedRouteIndex);
            });
        });

        // The layer must exist before updateMarker below adds markers to it.
        elementLayer = MapHelper.setupMapLayer(page, mapView, false);

        // A point stored as "lat,lng" in preferences takes priority over GPS, so "12.5,45.25"
        // gives latitude 12.5 and longitude 45.25. A value without a comma or with non-numbers
        // throws here.
        if (ViewHelper.getPrefBoolean(page, "_location_point_from_intent")) {
            String[] location = ViewHelper.getPrefString(page, "_location_point_from_intent_value").split(",");
            Location l = new Location("A");
            l.setLatitude(Double.valueOf(location[0]));
            l.setLongitude(Double.valueOf(location[1]));
            updateMarker(l);
            MapHelper.centerOn(mapView, l);
        } else {
            if (ViewHelper.isGpsEnabled(page)) {
                LocationTracker.requestLocation(page, point -> {
                    updateMarker(point);
                    MapHelper.centerOn(mapView, point);
                });
            } else {
                // With GPS off the map is only centered on the default coordinates, and no start
                // marker is placed.
                Location location = new Location(LocationManager.PASSIVE_PROVIDER);
                location.setLatitude(MapHelper.defaultLatitude);
                location.setLongitude(MapHelper.defaultLongitude);
                MapHelper.centerOn(mapView, location);
            }
        }

        mapView.setMapEventListener(new MapLocationReporter(this));

        activeCampaignText = view.findViewById(R.id.active_campaign);
        activeCampaignText.setText(UserSession.getCampaignTitle(page));
        view.findViewById(R.id.campaign_select_lay).setOnClickListener(view14 -> {
            // The same guest check that skips the route request also blocks campaign changes.
            if (UserSession.requireLogin(page)) {
                return;
            }
            FontApplier.fetchCampaigns(page, new CampaignSelector(RoutingPage.this));
        });

        // Runs after checkGpsLayout is bound, so onEvent case 1 does not return early.
        updateLocationState();

        // The overlay shows until it is tapped once, while cancel only hides it, so it appears
        // again the next time this view is set up.
        if (!ViewHelper.getPrefBoolean(page, "_show_guidance_first_time")) {
            view.findViewById(R.id.guidance_lay).setVisibility(View.VISIBLE);

            view.findViewById(R.id.cancel_lay).setOnClickListener(view15 -> view.findViewById(R.id.guidance_lay).setVisibility(View.GONE));

            view.findViewById(R.id.guidance_lay).setOnClickListener(view16 -> {
                view.findViewById(R.id.guidance_lay).setVisibility(View.GONE);

                page.pushFragment(new BatteryGuidancePage(page));

                ViewHelper.putPrefBoolean(page, "_show_guidance_first_time", true);
            });
        }
    }

    /**
     * Clears routeRequesting and rejects unusable results by clearing routeReady, so the
     * destination can move again. Otherwise it opens the route view and draws route 0. A null
     * result means the request failed, and a non-empty errorMessage is shown instead of the
     * generic message.
     */
    public void showRouteResult(DirectionsResponse result, String errorMessage) {
        routeRequesting = false;

        if (result != null) {
            // Stored before validation, so it holds the latest reply even when that reply is
            // rejected.
            routeResult = result;

            page.runOnUiThread(() -> {
                // status must equal "Ok" exactly, and an empty routes list is rejected before
                // routes.get(0) below.
                if (result.hasError || !result.status.equals("Ok") || !result.hasNavigation || result.routes.size() == 0) {
                    routeReady = false;
                    page.showSnackbar(page.getString(R.string.routing_error_to_point));
                    return;
                }

                // A first route with zero duration is rejected with its own message.
                if (result.routes.get(0).duration == 0) {
                    routeReady = false;
                    page.showSnackbar(page.getString(R.string.routing_special_for_tehran));
                    return;
                }

                locationFab.setVisibility(View.GONE);
                routingInfoLayout.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.GONE);
                // Lets the back key close this view through canGoBack.
                inRouteView = true;

                // Fills the text views before the line is drawn.
                selectRoute(0);

                // This amber line becomes routeLines[0] only if resetRoutingUi has emptied the
                // list since the last result.
                Line line = MapHelper.addRouteLine(mapView, result.routes.get(0).legs, page.getResources().getColor(R.color.md_amber_900), elementLayer, true);
                routeLines.add(line);
            });
        } else {
            routeReady = false;
            if (errorMessage != null && errorMessage.length() > 0)
                page.showSnackbar(errorMessage);
            else
                page.showSnackbar(page.getString(R.string.routing_error_to_point));
        }
    }

    /**
     * Records position for requestRoute and shows that route's distance and the destination
     * address. position must be below routes.size(), or get throws.
     */
    public final void selectRoute(int position) {
        selectedRouteIndex = position;
        DirectionsResponse.Route route = routeResult.routes.get(position);

        routeTimeText.setText(PersianFormatter.format((int) route.duration));
        // The duration text is set but kept hidden.
        routeTimeText.setVisibility(View.GONE);

        // Shown only when the distance is non-null, non-empty and not the text "null", so "null"
        // hides the view.
        if (route.distance != null && !route.distance.equals("null") && route.distance.length() != 0)
            routeDistanceText.setVisibility(View.VISIBLE);
        else
            routeDistanceText.setVisibility(View.GONE);

        routeDistanceText.setText(route.distance);
        destinationText.setText(PersianFormatter.format(routeResult.destinationAddress));
    }

    /**
     * Event 1 carries the GPS state as a boolean in params[0], and event 5 carries a LngLat to
     * route to from the current position.
     */
    @Override
    public void onEvent(int eventType, Object... params) {
        switch (eventType) {
            // GPS state changed
            case 1:
                // Ignores GPS events until setupViews has bound the views.
                if (checkGpsLayout == null)
                    return;
                // Only acts while the routing tab is selected in the bottom navigation.
                if (bottomNavigation.getSelectedItemId() == R.id.menu_routing) {
                    boolean gps_enabled = (boolean) params[0];
                    if (gps_enabled) {
                        checkGpsLayout.setVisibility(View.GONE);

                        // With a route already requested and a destination known, it recenters on
                        // the destination, since updateMarker does not move the destination marker
                        // while routeReady is set. Without any fix yet it requests one, and
                        // otherwise it re-marks the last fix.
                        if (routeReady || currentLocation == null) {
                            if (routeReady && destinationLocation != null) {
                                updateMarker(destinationLocation);
                                MapHelper.centerOn(mapView, destinationLocation);
                            } else {
                                LocationTracker.requestLocation(page, point -> {
                                    updateMarker(point);
                                    MapHelper.centerOn(mapView, point);
                                });
                            }
                        } else {
                            updateMarker(currentLocation);
                            MapHelper.centerOn(mapView, currentLocation);
                        }
                    } else {
                        checkGpsLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Route from the current location to the given point
            case 5:
                // x is used as the longitude and y as the latitude below.
                LngLat point = (LngLat) params[0];

                if (!ViewHelper.isGpsEnabled(page)) {
                    page.showSnackbar(page.getString(R.string.turn_on_gps_to_locate));
                    return;
                }

                // Both flags are cleared so the fix below sets the start point.
                selectingStart = false;
                routeReady = false;

                LocationTracker.requestLocation(page, location -> {
                    updateMarker(location);
                    routeButton.setText(page.getString(R.string.select_destination_point));
                    selectingStart = true;
                    // Copies currentLocation, just set by updateMarker, and then takes the target
                    // coordinates.
                    Location temp = new Location(currentLocation);
                    temp.setLatitude(point.getY());
                    temp.setLongitude(point.getX());
                    // The destination is placed before onClick, because the click sets routeReady,
                    // after which updateMarker no longer moves it.
                    updateMarker(temp);
                    // With selectingStart set and both points present, this takes the request
                    // branch of routeClickListener.
                    routeClickListener.onClick(null);
                    MapHelper.centerOn(mapView, temp);
                });

                break;
        }
    }

    /**
     * Returns true when the back key was consumed. The route view closes first; next, an unrouted
     * destination is cleared and the map recenters on the current fix; otherwise it returns false.
     */
    @Override
    public boolean canGoBack() {
        if (inRouteView) {
            resetRoutingUi();
            return true;
        }

        if (!routeReady && destinationLocation != null) {
            clearDestination();

            MapHelper.centerOn(mapView, currentLocation);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches event 1 with a one-element Boolean array holding whether GPS is enabled, which
     * onEvent case 1 reads back as params[0].
     */
    public void updateLocationState() {

        if (!ViewHelper.isGpsEnabled(page)) {
            Boolean[] data = new Boolean[1];
            data[0] = false;
            EventDispatcher.getInstance().dispatch(1, data);
        } else {
            Boolean[] data = new Boolean[1];
            data[0] = true;
            EventDispatcher.getInstance().dispatch(1, data);
        }
    }

    /**
     * With selectingStart false it replaces the start point, its marker and currentLocation. With
     * selectingStart true and routeReady false it replaces the destination, and with both true it
     * ignores the location. Each old marker is removed first, so at most one of each stays on the
     * layer.
     */
    public final void updateMarker(Location location) {
        // The first start fix, while currentLocation is still null, turns the route button blue.
        if (!selectingStart && currentLocation == null)
            routeButton.setBackgroundResource(R.drawable.drw_default_fab_blue);

        if (!selectingStart) {
            currentLocation = location;
            startPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            if (startMarker != null)
                elementLayer.remove(startMarker);

            startMarker = MapHelper.addMarker(page, mapView, elementLayer, location, R.drawable.location_start);
        } else if (!routeReady) {
            destinationLocation = location;
            destinationPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            if (destinationMarker != null)
                elementLayer.remove(destinationMarker);

            destinationMarker = MapHelper.addMarker(page, mapView, elementLayer, location, R.drawable.location_destination);
        }
    }

    /**
     * Takes every route line and station marker off the layer but keeps routeLines and
     * subwayMarkers filled, so the tab handlers can add the chosen lines back. resetRoutingUi
     * empties routeLines afterwards.
     */
    public final void clearRouteLines() {
        for (Line line : routeLines) {
            elementLayer.remove(line);
        }

        if (subwayMarkers != null && subwayMarkers.size() > 0) {
            for (Marker l : subwayMarkers) {
                elementLayer.remove(l);
            }
        }
    }

    public void resumeMap() {
        // Resumes the map and GPS events only when no other fragment is stacked above this page.
        if (mapView != null && page.fragmentStack.size() == 0) {
            EventDispatcher.getInstance().addListener(this, 1);
            mapView.onResume();
            mapView.setZoom(15, 0);
        }
    }

    /**
     * Removes the destination marker and returns to start selection. destinationPoint keeps its
     * last value, but routeClickListener only reads it in destination mode.
     */
    public final void clearDestination() {
        if (destinationMarker != null)
            elementLayer.remove(destinationMarker);

        selectingStart = false;
        destinationLocation = null;

        routeButton.setText(page.getString(R.string.select_start_point));
    }

    /**
     * Called when tracking starts. It pauses this page and pushes TrackingPage with a fade, then
     * resets the route view and the destination so the page is back in start selection.
     */
    public void returnHome() {
        // Drops GPS events and pauses the map before TrackingPage covers this page.
        onPause();
        page.pushFragmentWithAnimation(new TrackingPage(page, this), R.anim.icon_anim_fade_in, R.anim.icon_anim_fade_out);
        resetRoutingUi();
        routeReady = false;
        if (destinationLocation != null)
            clearDestination();
    }

    /**
     * Clears the tab selection, hides the route panels and shows the location button and bottom
     * navigation again. It removes and forgets every route line, so the next result starts at
     * routeLines[0], and clears routeReady so the destination marker can move again.
     */
    public final void resetRoutingUi() {
        easiestWayIcon.setSelected(false);
        shortestWayIcon.setSelected(false);
        hybridWayIcon.setSelected(false);

        multiRoutingView.setVisibility(View.GONE);
        routingInfoLayout.setVisibility(View.GONE);
        locationFab.setVisibility(View.VISIBLE);
        bottomNavigation.setVisibility(View.VISIBLE);

        clearRouteLines();
        routeLines.clear();
        inRouteView = false;
        routeReady = false;
    }
}
