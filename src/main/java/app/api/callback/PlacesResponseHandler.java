/*
 * Parses a JSON array of shops from a reply into Shop objects and hands the list to the
 * nearby-shops page. Shops whose location can't be parsed are dropped. The holder is cast to
 * NearbyShopsPage.ShopsCallback. Its owner page gets the new list in its shops field, and then a
 * RefreshRunnable is posted to that page's UI thread. Error replies and unparsable JSON leave the
 * page unchanged.
 */
package app.api.callback;

import app.callback.ValueListener;

import app.model.Shop;

import app.menu.NearbyShopsPage;

import app.menu.RefreshRunnable;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.belrotro.core.LngLat;

/**
 * Reply listener for the shops request; the holder names the page that gets the parsed list.
 */
public final class PlacesResponseHandler implements ValueListener {
    public final ShopsHolder holder;

    public PlacesResponseHandler(ShopsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onValue(String resp, boolean error) {
        // An error reply returns before anything is parsed, so the page keeps the list it already
        // shows.
        if (error)
            return;

        try {
            JSONArray res = new JSONArray(resp);
            Vector<Shop> places = new Vector<>();
            for (int i = 0; i < res.length(); i++) {
                JSONObject place = res.getJSONObject(i);
                Shop shopInfo = new Shop();

                place.optString("_id");

                // optInt and optString give 0 and "" for absent keys, so a sparse entry still
                // becomes a Shop with default fields rather than failing the whole array.
                shopInfo.type = place.optInt("type");
                shopInfo.name = place.optString("name");
                shopInfo.photo = place.optString("photo");
                shopInfo.owner = place.optString("owner_name");

                place.optString("owner_phone");
                shopInfo.phone = place.optString("telephone");

                shopInfo.address = place.optString("address");
                place.optString("website");

                shopInfo.shopType = place.optString("shop_type");
                shopInfo.discount = place.optInt("discount");

                shopInfo.workingHours = place.optString("working_hours");
                shopInfo.workingDays = place.optString("working_days");

                shopInfo.comments = place.optString("comments");

                String loc = place.optString("location");

                // the location string is "lat,lng"
                String[] coordStr = loc.split(",");
                // Index 1 is longitude and index 0 is latitude, and LngLat takes longitude first. A
                // shop whose location is missing or not "lat,lng" numbers can't be placed on the
                // map, so it is left out.
                double lng, lat;
                try {
                    lng = Double.parseDouble(coordStr[1]);
                    lat = Double.parseDouble(coordStr[0]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    continue;
                }
                shopInfo.position = new LngLat(lng, lat);

                places.add(shopInfo);
            }

            // The holder must be a NearbyShopsPage.ShopsCallback; any other ShopsHolder fails this
            // cast.
            NearbyShopsPage.ShopsCallback callback = (NearbyShopsPage.ShopsCallback) holder;
            NearbyShopsPage owner = callback.owner;
            // The whole list is replaced, not merged, before the refresh is posted, so the
            // RefreshRunnable reads the new shops; an empty array sets an empty list.
            owner.shops = places;
            owner.page.runOnUiThread(new RefreshRunnable(owner));

        } catch (JSONException e) {
            // nothing
        }
    }
}
