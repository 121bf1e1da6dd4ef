package app.api.callback;

/**
 * Same as UsersCallback.
 */
public class UsersCallbackC extends UsersCallback {
    public UsersCallbackC(UsersListener listener) {
        super(listener);
    }
}
