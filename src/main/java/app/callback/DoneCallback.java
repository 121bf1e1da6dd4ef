package app.callback;

/**
 * Told once the work it was handed to has finished.
 */
public interface DoneCallback {
    void onDone();
}
