package app.api.callback;

import app.callback.ValueListener;
import app.model.Marker2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of users into Marker2 rows: id the user id, title the name, address the
 * photo path and zoom the score. An unreadable reply ends without calling the listener.
 */
public class UsersCallback implements ValueListener {
    public final UsersListener listener;

    public UsersCallback(UsersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String result, boolean cancelled) {
        if (cancelled) {
            return;
        }
        try {
            Vector<Marker2> users = new Vector<>();
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Marker2 user = new Marker2();
                user.id = object.optString("_id");
                user.title = object.optString("name");
                user.address = object.optString("photo");
                user.zoom = object.optInt("score");
                users.add(user);
            }
            listener.onUsers(users);
        } catch (JSONException ignored) {
        }
    }
}
