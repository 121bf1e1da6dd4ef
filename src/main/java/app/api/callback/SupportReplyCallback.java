/*
 * Adds nothing to CompleteCallback; onDone runs only for error 0.
 */
package app.api.callback;

import app.callback.DoneCallback;

/**
 * Same as CompleteCallback.
 */
public class SupportReplyCallback extends CompleteCallback {
    public SupportReplyCallback(DoneCallback callback) {
        super(callback);
    }
}
