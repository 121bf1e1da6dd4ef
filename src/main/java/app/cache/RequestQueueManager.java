/*
 * Owns one Volley request queue, backed by a disk cache under the app's cache directory and an
 * HttpURLConnection network stack, and starts its dispatchers on construction. getInstance creates
 * the shared instance on its first call and returns that same object afterwards. getImageLoader
 * lazily builds one ImageLoader over that queue with a small in-memory bitmap cache.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class RequestQueueManager {
    public static RequestQueueManager instance;
    public final RequestQueue requestQueue;
    public ImageLoader imageLoader;

    public RequestQueueManager(Context context) {
        BasicNetwork network;
        network = new BasicNetwork(new HurlStack());

        File volleyCache = new File(context.getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(volleyCache);

        requestQueue = new RequestQueue(cache, network);

        // Starts the cache and network dispatcher threads.
        requestQueue.start();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            // The context is used only on this first call, for its cache directory; the context
            // passed on any later call is ignored.
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            return imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

                // LruCache counts entries by default, so at most 10 bitmaps are kept, keyed by
                // URL, and the least recently used one is evicted first.
                public final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
    }
}
