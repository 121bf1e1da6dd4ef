/*
 * Callback that receives a trip's Ride summary through onSummary.
 */
package app.api.callback;

import app.model.Ride;

public interface TripSummaryCallback {
    void onSummary(Ride summary);
}
