/*
 * Parses a JSON array reply into Place objects and hands the whole list to the NewsListener. Error
 * replies are dropped without notifying it.
 */
package app.api.callback;

import app.callback.ValueListener;
import app.model.Place;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsResponseHandler implements ValueListener {
    public final NewsListener listener;

    public NewsResponseHandler(NewsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean error) {
        if (error) {
            return;
        }
        try {
            Vector<Place> list = new Vector<>();
            JSONArray array = new JSONArray(result);
            // Each entry needs _id, title, content, photo and created_at. One missing key throws
            // JSONException, which is swallowed, so the listener gets nothing rather than a
            // partial list. An empty array gives an empty list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Place place = new Place();
                object.getString("_id");
                place.title = object.getString("title");
                place.content = object.getString("content");
                place.photo = object.getString("photo");
                place.createdAt = object.getString("created_at");
                list.add(place);
            }
            listener.onNewsLoaded(list);
        } catch (JSONException ignored) {
        }
    }
}
