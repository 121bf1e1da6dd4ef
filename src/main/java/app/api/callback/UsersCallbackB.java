package app.api.callback;

/**
 * Same as UsersCallback.
 */
public class UsersCallbackB extends UsersCallback {
    public UsersCallbackB(UsersListener listener) {
        super(listener);
    }
}
