/*
 * Callback that receives a trip's parsed RouteSummary through onData.
 */
package app.api.callback;

import app.model.RouteSummary;

public interface TripDataCallback {
    void onData(RouteSummary data);
}
