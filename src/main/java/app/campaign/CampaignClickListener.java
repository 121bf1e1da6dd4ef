/*
 * Opens the detail page of a tapped campaign. onClick casts the adapter's host to CampaignPage and
 * takes the campaign at the stored position from that page's campaigns list. It then pushes a
 * CampaignDetailPage onto the host's page.
 */
package app.campaign;

import android.view.View;

import app.model.Campaign;
import app.campaign.page.CampaignDetailPage;
import app.campaign.page.CampaignPage;

public class CampaignClickListener implements View.OnClickListener {

    public final CampaignAdapter adapter;
    public final int position;

    public CampaignClickListener(CampaignAdapter campaignAdapter, int position) {
        this.adapter = campaignAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CampaignPage campaignPage = (CampaignPage) this.adapter.host;
        Campaign campaign = campaignPage.campaigns.get(this.position);
        campaignPage.page.pushFragment(new CampaignDetailPage(campaignPage.page, campaign, campaignPage.navigation));
    }
}
