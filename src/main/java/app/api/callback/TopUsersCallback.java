/*
 * Adds no behaviour; parsing and delivery all come from UsersCallback.
 */
package app.api.callback;

/**
 * Same as UsersCallback.
 */
public class TopUsersCallback extends UsersCallback {
    public TopUsersCallback(UsersListener listener) {
        super(listener);
    }
}
