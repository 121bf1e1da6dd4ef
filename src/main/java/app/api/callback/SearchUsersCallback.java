/*
 * Adds no behaviour; parsing and delivery all come from UsersCallback.
 */
package app.api.callback;

/**
 * Same as UsersCallback.
 */
public class SearchUsersCallback extends UsersCallback {
    public SearchUsersCallback(UsersListener listener) {
        super(listener);
    }
}
