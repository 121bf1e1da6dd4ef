package app.media;

/**
 * Told when the user has picked an image.
 */
public interface PickCallback {
    void onPickResult(PickResult result);
}
