/*
 * Shows one campaign's photo, description and optional start and end dates, and lets the user join
 * it. setupViews binds the views and then gets the campaign from the shared campaignCache by id,
 * or requests it over the network. Either way the campaign goes to a listener that runs fillViews
 * on the UI thread. fillViews attaches the start button's listener, which checks login and then
 * calls FontApplier.registerCampaign.
 */
package app.campaign.page;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.callback.CampaignCallback;
import app.bike.core.api.EventListener;
import app.api.callback.UserSession;
import app.callback.BooleanListener;
import app.model.Campaign;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;

import base.util.Outline;
import app.calendar.persian.PersianCalendar;
import app.format.PersianFormatter;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.HashMap;
import java.util.Vector;

public class CampaignDetailPage extends BasePageFragment
{
    public final BottomNavigationView navigation;
    /**
     * The campaign given to the constructor. Its id keys the cache lookup and the request, and the
     * start button registers this id and name even after fillViews shows a fetched copy.
     */
    public Campaign            campaign;
    public NetworkImageView    photoView;
    public TextView            noteView;
    public TextView            startTimeView;
    public RelativeLayout      startTimeLayout;
    public TextView            endTimeView;
    public RelativeLayout      endTimeLayout;
    public Button              startButton;

    public CampaignDetailPage(LaunchPage page, Campaign campaign, BottomNavigationView navigation)
    {
        super(page, R.layout.page_campaign_detail, campaign.name);
        this.campaign = campaign;
        this.navigation = navigation;
    }

    @Override
    public void setupViews(View view)
    {
        photoView = view.findViewById(R.id.photo);
        noteView = view.findViewById(R.id.note);
        startTimeView = view.findViewById(R.id.campaign_start_time);
        endTimeView = view.findViewById(R.id.campaign_end_time);
        startTimeLayout = view.findViewById(R.id.campaign_start_time_lay);
        endTimeLayout = view.findViewById(R.id.campaign_end_time_lay);
        startButton = view.findViewById(R.id.start_campaign);
        String campaignId = campaign.id;
        // Both the cache hit and the CampaignCallback request receive this listener, so fillViews
        // is reached through page.runOnUiThread either way.
        EventListener listener = new EventListener() {
            @Override
            public void onCampaign(final Campaign item) {
                page.runOnUiThread(new Runnable()

                {
                    @Override
                    public void run()
                    {
                        fillViews(item);
                    }
                });

            }
        };
        // use the cached campaign if there is one, otherwise request it
        HashMap<String, Campaign> cache = FontApplier.campaignCache;
        // The cached entry is used only when the map exists and holds a non-null value for this
        // id; otherwise the request below is sent.
        if (cache != null && cache.get(campaignId) != null) {
            listener.onCampaign(FontApplier.campaignCache.get(campaignId));
        } else {
            Vector<RequestParam> params = new Vector<>();
            // Sends the campaign id as the only parameter, together with the session token from
            // UserSession.
            Outline.addParam("campaignId", campaignId, params)
                    .startRequest(page, "https://service.example/api/capi/campaign/get", params, new CampaignCallback(listener, campaignId), UserSession.getToken(page), true);
        }
    }



    /**
     * A null item leaves every view unchanged, and the start button then has no click listener,
     * because the listener is attached only here.
     */
    public final void fillViews(Campaign item) {
        if(item != null) {
            item.loadImage(photoView);

            noteView.setText(item.description);
            startButton.setOnClickListener(startClickListener);

            // A date equal to the text "null" leaves its layout's visibility unchanged. A real
            // date is converted with PersianCalendar and then passed through PersianFormatter.
            if (item.startDate.equals("null") == false) {
                startTimeLayout.setVisibility(View.VISIBLE);
                String time = PersianCalendar.toPersianDateString(item.startDate);
                startTimeView.setText(PersianFormatter.format(time));
            }
            if (item.endDate.equals("null") == false) {
                endTimeLayout.setVisibility(View.VISIBLE);
                String time = PersianCalendar.toPersianDateString(item.endDate);
                endTimeView.setText(PersianFormatter.format(time));
            }
        }
    }
    
    public View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When requireLogin returns true, the click ends here and nothing is registered.
            if(UserSession.requireLogin(page))
                return;

            FontApplier.registerCampaign(page, campaign.id, campaign.name, new BooleanListener() {
                @Override
                public void onResult(final Boolean done) {
                    page.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // On success this page is removed and then the navigation switches to
                            // menu_routing. A false result only shows the generic error snackbar
                            // and keeps the page open.
                            if(done)
                            {
                                page.removeFragment( CampaignDetailPage.this);
                                navigation.setSelectedItemId(R.id.menu_routing);
                            }
                            else
                            {
                                page.showSnackbar(page.getString(R.string.an_error));
                            }
                        }
                    });

                }
            });
        }
    };
}
