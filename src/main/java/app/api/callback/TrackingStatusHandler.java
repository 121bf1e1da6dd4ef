/*
 * Reacts to the tracking-status reply by recording whether a current tracked trip exists. If none
 * exists, it resets tracking. Otherwise it stores the trip's route id and asks the user whether to
 * continue, wiring ContinueTrackingHandler and CancelTrackingHandler to the dialog's two choices.
 */
package app.api.callback;

import app.callback.ValueListener;
import shared.ui.helper.FontApplier;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

import app.pages.RoutingPage;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingStatusHandler implements ValueListener {
    public final LaunchPage page;
    public final RoutingPage controller;

    public TrackingStatusHandler(LaunchPage page, RoutingPage controller) {
        this.page = page;
        this.controller = controller;
    }

    @Override
    public void onValue(String result, boolean error) {
        if (error) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int hasCurrent = json.optInt("has_current");
            // has_current counts only when it equals 1, and a missing key reads as 0. The branch
            // below re-reads the flag just written, so the stored flag and the chosen action stay
            // in step.
            ViewHelper.putPrefBoolean(page, "is_tracking_mode_active", hasCurrent == 1);
            if (!ViewHelper.getPrefBoolean(page, "is_tracking_mode_active"))
                TrackingUtils.resetTracking(page);
            else {
                ViewHelper.putPrefString(page, "current_tracking_id", json.getString("routeId"));

                FontApplier.showConfirmDialog(page, "آیا مایل به ادامه پیمایش قبلی خود هستید؟",
                        new ContinueTrackingHandler(this),
                        new CancelTrackingHandler(this),
                        "ادامه پیمایش",
                        "انصراف",
                        false);
            }
        } catch (JSONException ignored) {
        }
    }
}
