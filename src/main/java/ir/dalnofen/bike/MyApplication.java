package ir.dalnofen.bike;

import android.app.Application;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.cache.RequestQueueManager;

/**
 * The app's Application, named in the manifest. It loads the images the pages show; callers
 * pass URLs already made by RequestManager.getCdnUrl, so the server setting applies.
 */
public class MyApplication extends Application {

    /**
     * Also for a process that a push message starts, where no LaunchPage runs: CDN links need it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app.ui.AppGlobals.appContext = getApplicationContext();
    }

    /**
     * Through Volley's shared queue and image cache.
     */
    public static void loadImage(String url, NetworkImageView imageView) {
        imageView.setImageUrl(url, RequestQueueManager.getInstance(imageView.getContext()).getImageLoader());
    }

    /**
     * Through Picasso. The listener may be null; it hears the end of loading on the UI thread.
     */
    public static void loadImage(String url, ImageView imageView, final LoadListener listener) {
        Picasso.with(imageView.getContext()).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onLoadFinished();
            }

            @Override
            public void onError() {
                if (listener != null)
                    listener.onLoadFinished();
            }
        });
    }

    public interface LoadListener {
        /**
         * Called once loading ends, whether the image came or not.
         */
        void onLoadFinished();
    }
}
