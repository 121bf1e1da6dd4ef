/*
 * Adds no behaviour; parsing and delivery all come from UsersCallback.
 */
package app.api.callback;

/**
 * Same as UsersCallback.
 */
public class FollowerUsersCallback extends UsersCallback {
    public FollowerUsersCallback(UsersListener listener) {
        super(listener);
    }
}
