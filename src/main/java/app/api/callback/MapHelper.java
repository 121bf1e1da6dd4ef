/*
 * Static helpers that turn routing replies into map graphics and prepare the map view. Each route
 * step holds an encoded polyline that PolyUtil decodes into LngLat points, with longitude first.
 * setupMapLayer creates the vector element layer that addRouteLine and addMarker then fill.
 * buildRouteLines and createMarker only build elements and leave placing them to the caller.
 */
package app.api.callback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;

import com.google.maps.android.PolyUtil;

import com.google.android.gms.maps.model.LatLng;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import app.model.DirectionsResponse;

import java.util.Vector;

import org.belrotro.core.LngLat;
import org.belrotro.core.LngLatVector;
import org.belrotro.core.Range;
import org.belrotro.geometry.LineGeom;
import org.belrotro.graphics.ARGB;
import org.belrotro.layers.Layer;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.services.BelrotroMapStyle;
import org.belrotro.services.BelrotroServices;
import org.belrotro.styles.AnimationStyle;
import org.belrotro.styles.AnimationStyleBuilder;
import org.belrotro.styles.AnimationType;
import org.belrotro.styles.LineStyle;
import org.belrotro.styles.LineStyleCreator;
import org.belrotro.styles.MarkerStyle;
import org.belrotro.styles.MarkerStyleCreator;
import org.belrotro.ui.MapView;
import org.belrotro.utils.BitmapUtils;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;

public class MapHelper {
    // default location
    static public double defaultLatitude = 35.699807;
    static public double defaultLongitude = 51.337865;

    /**
     * Null legs give null; otherwise the result holds one Line per step, in leg order. Metro steps
     * get a width-7 rail-textured line in the step's color, and other steps get a createLineStyle
     * line in amber. With fullColor false, both kinds turn grey.
     */
    static public Vector<Line> buildRouteLines(MapView view, Vector<DirectionsResponse.Leg> legs, boolean fullColor) {
        if (legs == null)
            return null;

        Vector<Line> lineSet = new Vector<Line>();
        for (DirectionsResponse.Leg leg : legs) {
            for (DirectionsResponse.Step step : leg.steps) {
                LngLatVector points = new LngLatVector();
                LngLat point;
                for (LatLng el : PolyUtil.decode(step.geometry)) {
                    point = new LngLat(el.longitude, el.latitude);
                    points.add(point);
                }

                if (step.type.equals("metro")) {
                    LineGeom metroLine = new LineGeom(points);
                    // step.color is parsed even when fullColor is false and is then replaced, so a
                    // string that Color.parseColor rejects throws in both modes.
                    int metroColor = Color.parseColor(step.color);
                    if (!fullColor) {
                        metroColor = view.getContext().getResources().getColor(R.color.md_grey_500);
                    }

                    LineStyleCreator styleCreator = new LineStyleCreator();
                    styleCreator.setWidth(7f);
                    // The bitmap is decoded through LaunchPage.instance rather than the view's
                    // context, so that static must be set before this runs.
                    styleCreator.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(LaunchPage.instance.getResources(), R.drawable.rail)));
                    styleCreator.setColor(new ARGB(metroColor));
                    styleCreator.setStretchFactor(5f);
                    LineStyle lineStyle = styleCreator.buildStyle();
                    lineSet.add(new Line(metroLine, lineStyle));
                } else {
                    LineGeom lineGeom = new LineGeom(points);
                    int walkColor = view.getContext().getResources().getColor(R.color.md_amber_900);
                    if (!fullColor) {
                        walkColor = view.getContext().getResources().getColor(R.color.md_grey_500);
                    }
                    LineStyle style = createLineStyle(walkColor);
                    lineSet.add(new Line(lineGeom, style));
                }
            }
        }

        return lineSet;
    }

    /**
     * Merges every step's points into one line in a single color, adds it to elementLayer and
     * returns it; null legs give null and add nothing. centerOnStart moves the focus to the first
     * decoded point, and is skipped when no points decode.
     */
    static public Line addRouteLine(MapView mapView, Vector<DirectionsResponse.Leg> legs, int color, VectorElementLayer elementLayer, boolean centerOnStart) {
        if (legs == null)
            return null;

        LngLatVector points = new LngLatVector();
        // Create a new point
        LngLat point;

        for (DirectionsResponse.Leg leg : legs) {
            for (DirectionsResponse.Step step : leg.steps)
                for (LatLng el : PolyUtil.decode(step.geometry)) {
                    point = new LngLat(el.longitude, el.latitude);
                    // Add point to list
                    points.add(point);
                }
        }

        LineGeom mapLine = new LineGeom(points);

        LineStyle mapCaseStyle = createLineStyle(color);

        // Creates line
        Line line = new Line(mapLine, mapCaseStyle);
        elementLayer.add(line);

        if (centerOnStart) {
            if (points.size() > 0)
                mapView.setFocalPointPosition(points.get(0), 0.25f);
        }
        return line;
    }

    /**
     * Adds a vector element layer to the map, limits zoom to 4.5 through 20, and applies the tilt
     * choice. It then inserts a base map cached under the app cache directory and centers on the
     * default coordinates at zoom 15.
     */
    static public VectorElementLayer setupMapLayer(Context context, MapView mapView, boolean allowTilt) {
        // Initializing layers
        // Vector element layers are used to show vector objects
        VectorElementLayer vectorElementLayer = BelrotroServices.createVectorElementLayer();

        // Add the vector element layer to the map
        mapView.getLayers().add(vectorElementLayer);

        // Limiting zoom and tilt range
        mapView.getOptions().setZoomRange(new Range(4.5f, 20.0f));


        // Without tilt, rotation is off and the tilt range is pinned to the current tilt, which
        // freezes it. With tilt, tilt goes to 50 and zoom to 15, each with a nonzero transition
        // value.
        if (!allowTilt) {
            mapView.getOptions().setRotatable(false);
            mapView.getOptions().setTiltRange(new Range(mapView.getTilt(), mapView.getTilt()));
        } else {
            mapView.setTilt(50, 0.5f);
            mapView.setZoom(15, 2f);
        }

        LngLat center = new LngLat(defaultLongitude, defaultLatitude);

        String packagePath = context.getCacheDir() + "/baseMap";

        Layer baseLayer = BelrotroServices.createBaseMap(BelrotroMapStyle.STANDARD_DAY, packagePath, 50);

        // Index 0 puts the base map under the vector layer added earlier, so lines and markers
        // draw above it.
        mapView.getLayers().insert(0, baseLayer);

        mapView.setFocalPointPosition(center, 0);

        // This runs after the tilt branch's setZoom(15, 2f), so both branches end with zoom 15 set
        // with value 0.
        mapView.setZoom(15, 0);

        return vectorElementLayer;
    }

    /**
     * Thin style shared by non-metro steps and addRouteLine: width 4 and no stretch.
     */
    static public LineStyle createLineStyle(int color) {
        LineStyleCreator styleCreator = new LineStyleCreator();
        styleCreator.setColor(new ARGB(color));
        styleCreator.setWidth(4f);
        styleCreator.setStretchFactor(0f);
        // Buildes the style
        return styleCreator.buildStyle();
    }

    /**
     * Builds, without placing, a size-25 marker at the location with smoothstep fade and spring
     * size animation. resId 0 sets no bitmap, which leaves the style's default appearance.
     */
    static public Marker createMarker(Context context, Location location, int resId){
        // To change animation settings set AnimationStyleBuilder to MarkerSyle
        AnimationStyleBuilder animStBl = new AnimationStyleBuilder();
        animStBl.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
        animStBl.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
        AnimationStyle animSt = animStBl.buildStyle();

        // Creating marker style
        MarkerStyleCreator markStCr = new MarkerStyleCreator();
        // Setting size of the style
        markStCr.setSize(25f);
        if(resId != 0) {
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(context.getResources(), resId)));
        }

        // Setting animation style to marker style creator
        markStCr.setAnimationStyle(animSt);
        // Buildes the style and assigns it to a marker
        MarkerStyle markSt = markStCr.buildStyle();

        // Creating marker
        LngLat markerPos = new LngLat(location.getLongitude(), location.getLatitude());

        return new Marker(markerPos, markSt);
    }

    /**
     * The marker goes into elementLayer only when resId is non-zero and the layer exists.
     * elementLayer is appended to the map's layers whenever both it and mapView are non-null. The
     * marker is returned either way.
     */
    static public Marker addMarker(Context context, MapView mapView, VectorElementLayer elementLayer, Location location, int resId){
        Marker marker = createMarker(context, location, resId);
        if(resId != 0 && elementLayer != null)
            elementLayer.add(marker);
        if(mapView != null && elementLayer != null)
            mapView.getLayers().add(elementLayer);

        return marker;
    }

    /**
     * Shifts the focus to the location with transition value 0.5 and leaves zoom unchanged.
     */
    static public void centerOn(MapView mapView, Location location) {
        LngLat pos = new LngLat(location.getLongitude(), location.getLatitude());
        mapView.setFocalPointPosition(pos, 0.5f);
    }
}
