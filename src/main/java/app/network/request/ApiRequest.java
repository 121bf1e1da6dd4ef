/*
 * RequestSender subclass that turns a RequestParam list into a form string, carries a session
 * cookie across requests in a static field, and acts as its own response listener. On a response
 * it stores any new cookie, hides whichever progress indicator RequestTask showed, and hands the
 * body and canceled flag to the task's ValueListener. It can also show a shared wait dialog on the
 * activity's thread, marking the request canceled when the user dismisses it. The callback must be
 * a RequestTask.TaskCallback, since gotResponse casts to it.
 */
package app.network.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.WaitDialog;
import app.network.HideLaunchProgressRunnable;
import app.network.HideProgressRunnable;
import app.network.RequestTask;
import app.ui.util.ViewHelper;

import base.util.Outline;

import com.welrivo.network.RequestSender;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Vector;

public class ApiRequest extends RequestSender implements RequestSender.RequestListener {

    public ApiCallback callback;

    /**
     * Shared by all requests: each new request sends the last cookie received, and gotResponse
     * replaces it whenever a response carries one.
     */
    public static String sessionCookie;

    public ApiRequest(String url, int requestType, Context context, ApiCallback callback, Vector<RequestParam> params, String authToken) {
        super(url, requestType, context);
        // Join the params as "name=value&name=value".
        String paramString = "";
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            // Every param is prefixed with an ampersand and the first character is dropped
            // afterwards, e.g. a=1 and b=2 build "&a=1&b=2" then "a=1&b=2"; no params leave the
            // empty string.
            for (RequestParam param : params)
                builder.append(Outline.newBuilder("&").append(param.toString()).toString());
            if (builder.length() > 0)
                paramString = builder.substring(1);
        }
        this.params = paramString;
        this.callback = callback;
        // Answers come back to this object's gotResponse.
        listener = this;
        cookie = sessionCookie;
        syncCookie = true;

        // A null token leaves AuthorizationToken as the base class set it; RequestTask passes an
        // empty string for GET.
        if(authToken != null)
            AuthorizationToken = authToken;
    }

    @Override
    public void gotResponse(RequestSender sender, String response, String cookie) {
        if (cookie != null)
            sessionCookie = cookie;
        if (callback != null) {
            final HideProgressRunnable hideProgressRunnable = new HideProgressRunnable((RequestTask.TaskCallback) callback);
            // Mirrors RequestTask's choice: hide the task's own bar if it has one, else the launch
            // loader if showProgress is set; both paths cast context to Activity.
            if(((RequestTask.TaskCallback) callback).task.context != null && ((RequestTask.TaskCallback) callback).task.progressBar != null)
                ((Activity) ((RequestTask.TaskCallback) callback).task.context).runOnUiThread(hideProgressRunnable);
            else if (((RequestTask.TaskCallback) callback).task.showProgress)
                ((Activity) ((RequestTask.TaskCallback) callback).task.context).runOnUiThread(new HideLaunchProgressRunnable(((RequestTask.TaskCallback) callback)));
            // A null body reaches the listener as an empty string; the second argument tells it
            // whether the connection was canceled.
            if (RequestTask.getCallback(((RequestTask.TaskCallback) callback).task) != null)
                RequestTask.getCallback(((RequestTask.TaskCallback) callback).task).
                        onValue(
                                response == null? "" : response,
                                ((RequestTask.TaskCallback) callback).task.sender.isConnectionCanceled()
                        );
        }
    }

    public static WaitDialog getWaitDialog() {
        return _WaitDialog;
    }

    /**
     * Returns the value it stores so it can be used inline.
     */
    public static boolean setWaitClosed(boolean value) {
        _WaitClosed = value;
        return value;
    }

    @Override
    public String readContent(HttpURLConnection conn, InputStream inputStream) throws IOException {
        return super.readContent(conn, inputStream);
    }

    @Override
    public void showWaitDialog() {
        // Without an activity there is nowhere to show the dialog.
        if (_Activity == null)
            return;
        ((Activity) _Activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once and reused across requests, while the cancel listener
                // is set again each time.
                if (ApiRequest.getWaitDialog() == null) {
                    _WaitDialog = new WaitDialog(_Activity, 30.0F, ViewHelper.loadTypeface(_Activity, "Shabnam.ttf"));
                    _WaitDialog.setCanceledOnTouchOutside(false);
                }
                _WaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ApiRequest.setWaitClosed(true);
                        _Canceled = true;
                    }
                });
                // A dialog already marked dismissed is not shown again.
                if (!_WaitDialog.dismissed)
                    _WaitDialog.show();
            }
        });
    }

    /**
     * Empty marker type; gotResponse relies on the implementation being RequestTask.TaskCallback.
     */
    public interface ApiCallback {

    }
}
