package app.menu;

import support.core.app.content.intent.DisplayUtils;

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
        // Dials the phone of the shop captured when the info panel was filled.
        DisplayUtils.callNumber(NearbyShopsPage.getLaunchPage(page), shop.phone);
    }
}
