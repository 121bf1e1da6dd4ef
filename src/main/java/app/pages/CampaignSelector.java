/*
 * Shows the fetched campaign list as a single-choice dialog and records the user's pick. On the UI
 * thread, onEvents builds the name array, preselects the campaign whose id matches the saved
 * preference, and on selection updates the page's campaign label and registers the choice.
 */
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
    public void onEvents(Vector<Campaign> campaigns) {
        fragment.page.runOnUiThread(() ->
        {
            TextView activeCampaign = fragment.activeCampaignText;
            int current = 0, i = 0;
            String[] names;
            // names is indexed like campaigns, so a dialog index maps straight back to a Campaign.
            names = new String[campaigns.size()];
            for (Campaign campaign : campaigns) {
                // preselect the campaign stored in the preferences
                if (campaign.id.equals(ViewHelper.getPrefString(fragment.page, "userProfile_campaign"))) {
                    // With campaigns A, B, C and B's id stored, current becomes 1; with no match
                    // it stays 0, and if ids repeat the last match wins.
                    current = i;
                }
                names[i++] = campaign.name;

            }
            FontApplier.showSingleChoice(fragment.page, fragment.page.getString(R.string.active_campaigns), names, (MaterialDialog dialog, View itemView, int which, CharSequence text) -> {
                // An index of -1 means no item, so nothing is saved and false is returned.
                if (which == -1)
                    return false;

                Campaign campaign = campaigns.get(which);
                activeCampaign.setText(campaign.name);
                FontApplier.registerCampaign(fragment.page, campaign.id, campaign.name, null);
                // The dialog stays open 300 ms after the choice before it closes.
                new Handler().postDelayed(dialog::dismiss, 300);


                return true;
            }, current);

        });
    }
}
