/*
 * Shows shops on a map. setupViews wires up the map, the info panel's close button and a location
 * button, then starts a request whose response handler gets a ShopsCallback that points back at
 * this page. addShopMarkers, reached through reloadShops, draws one marker per entry in shops. A
 * single click on a marker finds its shop by the index stored in the marker's metadata and fills
 * the info panel, including call and route buttons handled by CallShopListener and
 * RouteShopListener. The route button leads to showRouteConfirmation, whose dialog callback is
 * NavigateToPointListener, and canGoBack closes the info panel when it is open.
 */
package app.menu;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.Outline;

import shared.ui.helper.FontApplier;

import app.model.Shop;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.api.callback.MapHelper;
import app.api.callback.PlacesResponseHandler;
import app.api.callback.ShopsHolder;
import app.api.callback.UserSession;
import ir.dalnofen.bike.location.LocationTracker;
import app.format.PersianFormatter;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

import org.belrotro.core.LngLat;
import org.belrotro.core.Variant;
import org.belrotro.layers.VectorElementEventListener;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.services.BelrotroServices;
import org.belrotro.ui.ClickType;
import org.belrotro.ui.ElementClickData;
import org.belrotro.ui.MapView;
import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.ElementVector;
import org.belrotro.vectorelements.Marker;

public class NearbyShopsPage extends BasePageFragment {

    @Override
    public void setupViews(View rootView) {
        // Kept because the marker click handler and canGoBack look up the info panel and its rows
        // through this view after setupViews returns.
        this.rootView = rootView;
        mapView = rootView.findViewById( R.id.map_view );
        // This layer holds the location marker; shop markers go on a separate layer created in
        // addShopMarkers.
        vectorLayer = MapHelper.setupMapLayer( page, mapView, false );

        downloadShops();
        rootView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the panel here has the same visible effect as the back handling in
                // canGoBack.
                rootView.findViewById(R.id.info).setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationTracker.requestLocation(getPageHost(NearbyShopsPage.this),
                        new LocationTracker.LocationListener() {
                            @Override
                            public void onLocation(Location loc) {
                                // The first fix creates the marker; later fixes move it to the new
                                // coordinates and centre the map there, so repeated taps never add
                                // a second location marker.
                                if(locationMarker != null) {
                                    LngLat pos = new LngLat(loc.getLongitude(), loc.getLatitude());
                                    locationMarker.setPos(pos);
                                    mapView.setFocalPointPosition(pos, 0f);
                                }
                                else
                                    locationMarker = MapHelper.addMarker(page, mapView, vectorLayer,
                                            loc, R.drawable.source_icon);
                                // Runs in both branches, so every fix ends with the map at zoom
                                // 19, using a duration argument of 1.5.
                                mapView.setZoom(19f, 1.5f);
                            }
                        });
            }
        });
    }

    /**
     * Requests every shop from the shop list endpoint with an empty parameter vector; the response
     * goes to PlacesResponseHandler wrapping a ShopsCallback for this page, and the request
     * carries the session token from UserSession.
     */
    private void downloadShops() {
        ShopsHolder shopsCallback = new ShopsCallback(this);
        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "",
                params).startRequest(page,
                "https://service.example/api/capi/shop/getAll",
                params,
                new PlacesResponseHandler(shopsCallback),
                UserSession.getToken( page ), true
        );
    }

    // The holder PlacesResponseHandler hands the parsed shops through.
    public static class ShopsCallback implements ShopsHolder {
        /**
         * The page the parsed shops belong to, held so the callback can reach it once the response
         * arrives.
         */
        public final NearbyShopsPage owner;

        public ShopsCallback(NearbyShopsPage owner) {
            this.owner = owner;
        }
    }

    public NearbyShopsPage(LaunchPage page)
    {
        // Binds the page to its layout and supplies its title text.
        super(page, R.layout.page_near_me_shops, "اطراف من");
    }

    public MapView mapView;
    public VectorElementLayer vectorLayer;
    public Marker locationMarker;
    /**
     * Read by addShopMarkers and the marker click handler; markers store positions in this vector,
     * so its order must not change while those markers are on the map.
     */
    public Vector<Shop> shops;
    public View rootView;

    /**
     * Static entry point for redrawing; it only calls addShopMarkers on the given page.
     */
    public static void reloadShops(NearbyShopsPage np) {
        np.addShopMarkers();
    }

    /**
     * Builds a new layer on each call and fills it with one marker per shop, so shops must be
     * non-null; an empty vector gives an empty layer and leaves the map centre unchanged.
     */
    public final void addShopMarkers() {
        VectorElementLayer shopMarkersLayer = BelrotroServices.createVectorElementLayer();
        for(int i = 0; i < shops.size(); i++) {
            Shop shop = shops.elementAt(i);
            // Positions are held as x = longitude and y = latitude, and are copied into an Android
            // Location because MapHelper.createMarker takes one here.
            Location location = new Location(LocationManager.PASSIVE_PROVIDER);
            location.setLatitude(shop.position.getY());
            location.setLongitude(shop.position.getX());
            // Icon chosen by type: 1 gives bicycle_store2, 2 gives bicycle_store3, and any other
            // value, such as 0, gives bicycle_store.
            Element shopMarker = MapHelper.createMarker(
                    page, location,
                    shop.type == 1 ? R.drawable.bicycle_store2 :
                        (shop.type == 2 ? R.drawable.bicycle_store3 : R.drawable.bicycle_store)
            );
            // The shop's index lets the click handler find it again
            shopMarker.setMetaDataElement("id", new Variant(i));
            // Each marker is wrapped in its own one-element ElementVector so it can go through the
            // layer's addAll.
            ElementVector ev = new ElementVector();
            ev.add(shopMarker);
            shopMarkersLayer.addAll(ev);
        }
        mapView.getLayers().add(shopMarkersLayer);
        // With at least one shop, the map centres on the first shop in the vector rather than on
        // the user.
        if(shops.size() > 0)
            mapView.setFocalPointPosition(shops.elementAt(0).position, 0f);

        shopMarkersLayer.setVectorElementEventListener(new VectorElementEventListener() {
            @Override
            public boolean onVectorElementClicked(ElementClickData eventData) {
                // Any other click type returns false, leaving the event unconsumed.
                if(eventData.getClickType() != ClickType.CLICK_TYPE_SINGLE) {
                    return false;
                }
                Element e = eventData.getVectorElement();

                // Reverses the metadata set when the marker was made: a marker built at i = 3
                // reads back 3 and selects shops.elementAt(3).
                int shopIndex = (int) e.getMetaDataElement("id").getLong();
                final Shop shop = shops.elementAt(shopIndex);

                // The panel updates are posted to the UI thread, since Android views may only be
                // changed there.
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.info).setVisibility(View.VISIBLE);
                        ImageView photo = rootView.findViewById(R.id.shop_photo);
                        // The photo shows only when the field is non-null, non-empty and not the
                        // literal text null; an empty string or "null" hides the image view.
                        if(shop.photo != null && !shop.photo.equals("null") && shop.photo.length() > 0) {
                            photo.setVisibility(View.VISIBLE);
                            MyApplication.loadImage(RequestManager.getCdnUrl(shop.photo), photo, null);
                        }
                        else
                            photo.setVisibility(View.GONE);
                        // Types 1 and 2 get a prefix before the name; a title equal to the text
                        // null, which can only happen for other types, is shown as a dash.
                        String title = shop.name;
                        if (shop.type == 2)
                            title = "(پارکینگ) " + shop.name;
                        else if (shop.type == 1)
                            title = "(ایستگاه دوچرخه) " + shop.name;
                        ((TextView) rootView.findViewById(R.id.shop_name)).setText(title.equals("null") ? "-" : title);
                        ((TextView) rootView.findViewById(R.id.shop_address)).setText(shop.address);

                        // Comments equal to the text null keep the row visible but empty, while
                        // null or empty comments hide it.
                        if (shop.comments != null && shop.comments.length() > 0) {
                            rootView.findViewById(R.id.shop_comments).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.shop_comments)).setText(shop.comments.equals("null") ? "" : shop.comments);
                        } else
                            rootView.findViewById(R.id.shop_comments).setVisibility(View.GONE);

                        // From here on, owner, shopType, workingHours, workingDays and phone have
                        // length() called directly, so they must be non-null; each row and its
                        // divider line are shown or hidden together.
                        if (shop.owner.length() > 0) {
                            ((TextView) rootView.findViewById(R.id.owner_name)).setText(shop.owner);
                            rootView.findViewById(R.id.owner_name_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.owner_name_row).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.owner_name_row).setVisibility(View.GONE);
                            rootView.findViewById(R.id.owner_name_row_line).setVisibility(View.GONE);
                        }

                        if (shop.shopType.length() > 0) {
                            ((TextView) rootView.findViewById(R.id.shop_type)).setText(shop.shopType.equals("null") ? "-" : shop.shopType);
                            rootView.findViewById(R.id.shop_type_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.shop_type_row).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.shop_type_row).setVisibility(View.GONE);
                            rootView.findViewById(R.id.shop_type_row_line).setVisibility(View.GONE);
                        }

                        // Only a positive discount is shown, with its digits converted by
                        // PersianFormatter and a percent sign and label added; zero or a negative
                        // value hides the row.
                        if (shop.discount > 0) {
                            ((TextView) rootView.findViewById(R.id.discount)).setText(PersianFormatter.toPersianNumber(shop.discount) + "٪ تخفیف");
                            rootView.findViewById(R.id.discount_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.discount_row).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.discount_row_line).setVisibility(View.GONE);
                            rootView.findViewById(R.id.discount_row).setVisibility(View.GONE);
                        }

                        if (shop.workingHours.length() > 0) {
                            ((TextView) rootView.findViewById(R.id.working_hours)).setText(shop.workingHours);
                            rootView.findViewById(R.id.working_hours_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.working_hours_row).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.working_hours_row_line).setVisibility(View.GONE);
                            rootView.findViewById(R.id.working_hours_row).setVisibility(View.GONE);
                        }

                        if (shop.workingDays.length() > 0) {
                            ((TextView) rootView.findViewById(R.id.working_days)).setText(shop.workingDays);
                            rootView.findViewById(R.id.working_days_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.working_days_row).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.working_days_row_line).setVisibility(View.GONE);
                            rootView.findViewById(R.id.working_days_row).setVisibility(View.GONE);
                        }

                        // The call button gets a new listener only when there is a phone number;
                        // CallShopListener dials shop.phone through the host page.
                        if (shop.phone.length() > 0) {
                            ((TextView) rootView.findViewById(R.id.phone)).setText(shop.phone);
                            rootView.findViewById(R.id.telephone_row_line).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.telephone_row).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.call_btn).setOnClickListener(new CallShopListener(NearbyShopsPage.this, shop));
                        }
                        else {
                            rootView.findViewById(R.id.telephone_row_line).setVisibility(View.GONE);
                            rootView.findViewById(R.id.telephone_row).setVisibility(View.GONE);
                        }

                        // Rebound on every marker click, so the route button always targets the
                        // shop that was just shown.
                        rootView.findViewById(R.id.route_btn)
                                .setOnClickListener(new RouteShopListener(NearbyShopsPage.this, shop));
                    }
                });

                // Consumes the single click so the map does not handle it further.
                return true;
            }
        });
    }

    /**
     * Opens a confirmation dialog whose callback is a NavigateToPointListener for geom, so routing
     * starts only when the dialog invokes it.
     */
    public static void showRouteConfirmation(NearbyShopsPage np, LngLat geom) {
        FontApplier.showConfirmDialog(np.page, "آیا می‌خواهید تا این نقطه مسیریابی شوید؟", new NavigateToPointListener(np, geom), true);
    }

    /**
     * getActivity, getPageHost and getLaunchPage all return the same page field; the listeners in
     * this package use them to reach the host.
     */
    public static LaunchPage getActivity(NearbyShopsPage page) {
        return page.page;
    }

    public static LaunchPage getPageHost(NearbyShopsPage page) {
        return page.page;
    }

    public static LaunchPage getLaunchPage(NearbyShopsPage page) {
        return page.page;
    }

    @Override
    public boolean canGoBack() {
        // Returns true only when the info panel was visible, hiding it in the same call; otherwise
        // it returns false and changes nothing.
        boolean ret = false;
        if(rootView.findViewById(R.id.info).getVisibility() == View.VISIBLE) {
            ret = true;
            rootView.findViewById(R.id.info).setVisibility(View.GONE);
        }
        return ret;
    }
}
