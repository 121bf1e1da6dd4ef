package app.api.callback;

import app.model.Ride;

/**
 * Callback handed a single Ride value on each call.
 */
public interface TripListCallback {
    void onList(Ride items);
}
