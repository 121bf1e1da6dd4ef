/*
 * Turns three kinds of image sources into Android Bitmaps: a content Uri read through the
 * ContentResolver, a Base64 string decoded in memory, and a URL read over the network. The methods
 * are independent static helpers that return null when reading fails with an IOException or when
 * decoding yields nothing. Only the Base64 path also stores its result in the shared static cache.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import base.util.Outline;

public class BitmapLoader {

    /**
     * Filled only by decodeBase64Bitmap in this class, and no method here removes entries.
     */
    public static Hashtable<String, Bitmap> cache = new Hashtable<String, Bitmap>();

    /**
     * Bitmap aus einer Uri laden
     */
    public static Bitmap loadBitmapFromUri(Uri imageUri, Context context) {

        Bitmap bmp = null;
        try {
            // Mode "r" opens read-only. A missing or unreadable Uri throws FileNotFoundException,
            // which is an IOException, so the method returns null.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Bitmap aus Base64-String laden
     */
    public static Bitmap decodeBase64Bitmap(String imgStr) {

        Bitmap bm = null;
        // Null or empty input skips decoding and returns null.
        if (imgStr != null && imgStr.length() > 0) {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] data = Base64.decode(imgStr, Base64.DEFAULT);

            if (data != null) {
                ByteArrayInputStream bitmapstream = new ByteArrayInputStream(data);
                bm = BitmapFactory.decodeStream(bitmapstream);
                try {
                    bitmapstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The key joins "bmpIDIMG" with the current entry count. With 3 entries, the new
                // bitmap goes under the key built from 3 and the count becomes 4. A failed decode
                // (null) is not stored.
                String index = Outline.newBuilder("bmpIDIMG").append(cache.size()).toString();
                if (bm != null) {
                    cache.put(index, bm);
                }
            }
        }
        return bm;
    }

    /**
     * Bitmap aus Url laden
     */
    public static Bitmap downloadBitmap(String src) {

        Bitmap bitmap = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also yields
            // null. Data that can't be decoded makes decodeStream return null.
            bitmap = BitmapFactory.decodeStream(new URL(src).openStream());
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }
}
