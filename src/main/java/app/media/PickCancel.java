package app.media;

/**
 * Told when the user closes the image picker without picking.
 */
public interface PickCancel {
    void onPickCancel();
}
