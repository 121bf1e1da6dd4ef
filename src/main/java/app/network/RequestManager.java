/*
 * Shared entry point for API calls. Each call builds a RequestTask, stores it as the current task,
 * and posts its execution to the main looper 100 ms later. The endpoint helpers for device
 * registration and reports pass the stored session token and ask for no progress indicator. cancel
 * hides the launch loader and cancels the connection of the most recently started task only. The
 * URL helpers resolve fixed addresses through NetworkUtil with the application context.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.api.callback.UserSession;
import app.callback.ValueListener;
import app.network.request.RequestParam;
import app.ui.AppGlobals;

import base.util.Outline;

import com.welrivo.network.NetworkUtil;

import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class RequestManager {

    /**
     * Only the latest task is kept; starting another request overwrites it, so cancel can reach
     * only that one.
     */
    public RequestTask task;

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile RequestManager instance = null;

    public void cancel() {
        if (LaunchPage.instance != null && LaunchPage.instance.progressLoader != null)
            LaunchPage.instance.progressLoader.setVisibility(View.INVISIBLE);
        // sender is set only when the task's background step runs, so a cancel during the 100 ms
        // delay finds it null and leaves the connection alone.
        if (task != null && task.sender != null)
            task.sender.cancelConnection();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null)
                    instance = new RequestManager();
            }
        }
        return instance;
    }

    public void registerDevice(Context context, Vector<RequestParam> params, ValueListener callback) {
        startRequest(context, "https://bike.example/api/mcapi/device/register", params, callback, UserSession.getToken(context), false);
    }

    public void reportProfile(Context context, Vector<RequestParam> params, ValueListener callback) {
        startRequest(context, "https://bike.example/api/mcapi/report/profile", params, callback, UserSession.getToken(context), false);
    }

    public void reportTrackingPhoto(Context context, Vector<RequestParam> params, ValueListener callback) {
        startRequest(context, "https://bike.example/api/mcapi/report/trackingPhoto", params, callback, UserSession.getToken(context), false);
    }

    public void startRequest(final Context context, final String url, final Vector<RequestParam> params, final ValueListener callback, String authToken, boolean showProgress) {
        final RequestTask requestTask = new RequestTask(context, url, params, callback, authToken, showProgress);
        this.task = requestTask;
        // AsyncTask.execute must be called on the main thread, so the start is posted to the main
        // looper and delayed by 100 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestTask.execute();
            }
        }, 100);
    }

    public static String getCdnUrl(String contentId) {
        // contentId is appended straight after the cdn base path, with no separator added or
        // encoding applied.
        return NetworkUtil.resolveUrl(AppGlobals.appContext, Outline.concat("https://bike.example/api/cdn/", contentId));
    }

    public String getUploadUrl() {
        return NetworkUtil.resolveUrl(AppGlobals.appContext, "https://bike.example/api/mcapi/content/upload");
    }
}
