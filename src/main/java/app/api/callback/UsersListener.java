package app.api.callback;

import app.model.Marker2;

import java.util.Vector;

/**
 * Receives a parsed user list in reply order.
 */
public interface UsersListener {
    void onUsers(Vector<Marker2> users);
}
