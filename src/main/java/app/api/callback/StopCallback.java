package app.api.callback;

import app.callback.DoneCallback;

/**
 * Same as CompleteCallback.
 */
public class StopCallback extends CompleteCallback {
    public StopCallback(DoneCallback callback) {
        super(callback);
    }
}
