/*
 * Stores the figures returned after saving tracking data: score, calorie, speed and tracked
 * distance. It then reports success or failure to a BooleanListener, with an optional DoneCallback
 * run first.
 */
package app.api.callback;

import android.content.Context;

import app.callback.BooleanListener;
import app.callback.DoneCallback;
import app.callback.ValueListener;
import app.ui.util.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingSaveHandler implements ValueListener {
    public final BooleanListener resultCallback;
    public final Context context;
    public final DoneCallback doneCallback;

    public TrackingSaveHandler(BooleanListener resultCallback, Context context, DoneCallback doneCallback) {
        this.resultCallback = resultCallback;
        this.context = context;
        this.doneCallback = doneCallback;
    }


    @Override
    public void onValue(String result, boolean error) {
        // An error or an empty body reports false without touching any stored value.
        if (error || result.length() == 0) {
            if (resultCallback != null)
                resultCallback.onResult(false);
            return;
        }

        try {
            JSONObject json = new JSONObject(result);

            // Every read uses opt, so a missing key stores 0, or passes NaN for score, instead of
            // failing. Only the JSONObject constructor can throw here, so a bad body stores
            // nothing.
            TrackingUtils.saveScore(context, json.optDouble("score"));
            TrackingUtils.saveCalorie(context, json.optInt("calorie"));
            // Speed goes straight to the _tracking_speed preference rather than through
            // TrackingUtils.
            ViewHelper.putPrefInt(context, "_tracking_speed", json.optInt("speed"));
            TrackingUtils.saveTrackedDistance(context, json.optInt("trackedDistance"));

            // doneCallback runs before success is reported; if parsing fails, only false is
            // reported.
            if (doneCallback != null)
                doneCallback.onDone();

            if (resultCallback != null)
                resultCallback.onResult(true);
        } catch (JSONException e) {
            e.printStackTrace();
            if (resultCallback != null)
                resultCallback.onResult(false);
        }
    }
}
