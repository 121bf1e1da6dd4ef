package app.api.callback;

import app.bike.core.api.EventListener;
import app.callback.ValueListener;
import app.model.Campaign;

import shared.ui.helper.FontApplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one campaign, caches it under its id and hands it to the listener. An error reply or an
 * unreadable one hands on null. A missing date arrives as the text "null".
 */
public final class CampaignCallback implements ValueListener {
    public final EventListener listener;
    public final String id;

    public CampaignCallback(EventListener listener, String id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        Campaign campaign = null;
        try {
            JSONObject json = new JSONObject(result).getJSONObject("campaign");
            campaign = new Campaign(id, json.optString("name"), json.optString("photo"), json.optString("description"),
                    json.optString("end_date"), json.optString("start_date"));
            FontApplier.campaignCache.put(id, campaign);
        } catch (JSONException ignored) {
        }
        listener.onCampaign(campaign);
    }
}
