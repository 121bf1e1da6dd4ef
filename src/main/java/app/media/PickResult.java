package app.media;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image the user picked: its bitmap and the uri it was read from.
 */
public class PickResult {
    public Bitmap bitmap;
    public Uri uri;
}
