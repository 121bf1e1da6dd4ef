/*
 * AsyncTask whose background step builds an ApiRequest, starts it and returns null at once. The
 * answer arrives later through TaskCallback, which ApiRequest uses to reach this task's progress
 * bar, flags and result listener. Non-empty params give a POST carrying them and the auth token;
 * otherwise a GET is sent with no params and an empty token. Before start, a progress indicator is
 * shown on the UI thread: the task's own bar if set, else the launch loader when showProgress is
 * true.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import app.callback.ValueListener;
import app.network.request.ApiRequest;
import app.network.request.RequestParam;

import com.welrivo.network.RequestSender;

import java.util.Vector;

public class RequestTask extends AsyncTask<Void, Void, String> {

    public RequestTask(Context context, String url, Vector<RequestParam> params, ValueListener resultCallback, String authToken, Boolean showProgress) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.resultCallback = resultCallback;
        this.authToken = authToken;
        // Left null here, so the ShowProgressRunnable branch runs only if a bar is assigned after
        // construction.
        progressBar = null;
        this.showProgress = showProgress;
    }

    public Context context;

    public String authToken;
    public String url;
    public Vector<RequestParam> params;
    public ValueListener resultCallback;
    public ProgressBar progressBar;

    /**
     * The default is always overwritten by the constructor.
     */
    public boolean showProgress = true;

    @Override
    public String doInBackground(Void... voids) {
        ApiRequest request;
        // Example: two params give a POST with both and authToken; null or zero params give a GET
        // that drops the token.
        if (params != null && params.size() != 0)
            request = new ApiRequest(url, RequestSender._POST, context, apiCallback, params, this.authToken);
        else
            request = new ApiRequest(url, RequestSender._GET, context, apiCallback, new Vector<RequestParam>(), "");
        // context is cast to Activity, so it must be one whenever a bar is set or showProgress is
        // true.
        if (progressBar != null)
            ((Activity) context).runOnUiThread(new ShowProgressRunnable(this));
        else if (showProgress && context != null)
            ((Activity) context).runOnUiThread(new ShowLaunchProgressRunnable(this));
        // sender is set before start(), since the answer reads it from the request's thread.
        sender = request;
        request.start();
        // The result is unused; the response is delivered through the callback, not onPostExecute.
        return null;
    }

    public ApiRequest sender;

    /**
     * Built during field initialisation, so it already points at this task when doInBackground
     * passes it to ApiRequest.
     */
    public ApiRequest.ApiCallback apiCallback = new TaskCallback(this);

    // Handed to ApiRequest so the finished request can reach the task that started it.
    public static class TaskCallback implements ApiRequest.ApiCallback {

        public final RequestTask task;

        public TaskCallback(RequestTask task) {
            this.task = task;
        }
    }

    public static ValueListener getCallback(RequestTask task) {
        return task.resultCallback;
    }
}
