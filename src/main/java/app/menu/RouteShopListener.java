/*
 * Click listener for the route button: it passes the stored shop's position to
 * NearbyShopsPage.showRouteConfirmation, which asks before routing there.
 */
package app.menu;

import android.view.View;

import app.model.Shop;

public class RouteShopListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        NearbyShopsPage.showRouteConfirmation(page, shop.position);
    }

    public RouteShopListener(NearbyShopsPage page, Shop shop) {
        this.page = page;
        this.shop = shop;
    }

    public final NearbyShopsPage page;
    public final Shop shop;
}
