package app.callback;

/**
 * Marks the host of a campaign list. CampaignClickListener casts it back to CampaignPage.
 */
public interface CampaignListListener {
}
