/*
 * Dialog button callback that TrackingStatusHandler builds for its resume-tracking confirm dialog;
 * a click calls returnHome on the handler's RoutingPage, and does nothing when that controller is
 * null.
 */
package app.api.callback;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ContinueTrackingHandler implements MaterialDialog.SingleButtonCallback {
    public final TrackingStatusHandler parent;

    public ContinueTrackingHandler(TrackingStatusHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (parent.controller != null)
            parent.controller.returnHome();
    }
}
