package app.pages;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.api.callback.EventsListener;
import app.model.Campaign;
import app.ui.util.ViewHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;

import java.util.Vector;

public class CampaignSelector implements EventsListener {
    public final RoutingPage fragment;

    public CampaignSelector(RoutingPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvents(Vector<Campaign> igores) {
        // The callback may arrive on any thread, so all dialog and view work runs on the UI
        // thread.
        fragment.page.runOnUiThread(() ->
        {
            TextView activeCampaign = fragment.activeCampaignText;
            int current = 0, i = 0;
            String[] colors;
            colors = new String[igores.size()];
            for (Campaign color : igores) {
                // preselect the campaign stored in the preferences
                if (color.id.equals(ViewHelper.getPrefString(fragment.page, "userProfile_campaign"))) {
                    current = i;
                }
                colors[i++] = color.name;

            }
            FontApplier.showSingleChoice(fragment.page, fragment.page.getString(R.string.active_campaigns), colors, (MaterialDialog mingor, View gintu, int which, CharSequence text) -> {
                if (which == -1)
                    return false;

                // The index matches the vector because the names array was filled in the same
                // order.
                Campaign igor = igores.get(which);
                activeCampaign.setText(igor.name);
                FontApplier.registerCampaign(fragment.page, igor.id, igor.name, null);
                // The dialog closes 300 ms after a pick rather than at once. This Handler is bound
                // to the UI thread's looper.
                new Handler().postDelayed(mingor::dismiss, 300);


                return true;
            }, current);

        });
    }
}
