package app.bike.core.api;

import app.model.Campaign;

/**
 * Receives one campaign, from the cache or from the server.
 */
public interface EventListener {
    void onCampaign(Campaign campaign);
}
