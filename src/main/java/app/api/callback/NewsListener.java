/*
 * Callback receiving the Place list that NewsResponseHandler builds from a news reply.
 */
package app.api.callback;

import app.model.Place;

import java.util.Vector;

public interface NewsListener {
    void onNewsLoaded(Vector<Place> data);
}
