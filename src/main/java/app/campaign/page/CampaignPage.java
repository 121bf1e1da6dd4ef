/*
 * Lists campaigns in a vertical RecyclerView. setupViews gives the list a LinearLayoutManager and
 * asks FontApplier.fetchCampaigns for the campaigns. When the listener receives them, it stores
 * the list and builds a CampaignAdapter on the UI thread, passing this page as its
 * CampaignListListener.
 */
package app.campaign.page;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.callback.EventsListener;
import app.callback.CampaignListListener;
import app.model.Campaign;
import app.pages.BasePageFragment;
import app.campaign.CampaignAdapter;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class CampaignPage extends BasePageFragment implements CampaignListListener
{
    public final BottomNavigationView navigation;
    public RecyclerView          campaignList;
    public Vector<Campaign>      campaigns;

    public CampaignPage(LaunchPage page, BottomNavigationView navigation)
    {
        super(page, R.layout.page_campaigns, page.getString(R.string.campaignPage),false,false);
        this.navigation = navigation;
    }

    @Override
    public void setupViews(View view)
    {
        campaignList = view.findViewById(R.id.campaigns);
        // With a fixed size set, the RecyclerView does not re-measure itself when the adapter's
        // contents change.
        campaignList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(page);
        campaignList.setLayoutManager(layoutManager);
        FontApplier.fetchCampaigns(page, new EventsListener() {
            @Override
            public void onEvents(Vector<Campaign> list) {
                // The field is set on the callback's thread before the adapter is built, and the
                // adapter receives this same Vector.
                campaigns = list;

                page.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        campaignList.setAdapter(new CampaignAdapter(page, campaigns, CampaignPage.this));
                    }
                });
            }
        });
    }
}
