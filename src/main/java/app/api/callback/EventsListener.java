package app.api.callback;

import app.model.Campaign;

import java.util.Vector;

/**
 * Receives the parsed campaign list; it may arrive on any thread.
 */
public interface EventsListener {
    void onEvents(Vector<Campaign> campaigns);
}
