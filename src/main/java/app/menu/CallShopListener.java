/*
 * Click listener tied to one shop: on click it dials the shop's phone number through DisplayUtils,
 * using the host page that NearbyShopsPage.getLaunchPage returns.
 */
package app.menu;

import lib.support.core.util.common.DisplayUtils;

import android.view.View;

import app.model.Shop;

public class CallShopListener implements View.OnClickListener {
    public CallShopListener(NearbyShopsPage page, Shop shop) {
        this.page = page;
        this.shop = shop;
    }

    public final NearbyShopsPage page;
    public final Shop shop;

    @Override
    public void onClick(View v) {
        DisplayUtils.dial(NearbyShopsPage.getLaunchPage(page), shop.phone);
    }
}
