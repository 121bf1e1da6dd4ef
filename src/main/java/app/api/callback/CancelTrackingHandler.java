/*
 * A dialog button callback that hands the cancel on to the notification receiver, using the page
 * of the TrackingStatusHandler it was built with as the Android context.
 */
package app.api.callback;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.dalnofen.bike.services.android.NotificationReceiver;

/**
 * Cancel button: broadcasts to NotificationReceiver with notification id 1010; clears no stored
 * tracking state itself.
 */
public class CancelTrackingHandler implements MaterialDialog.SingleButtonCallback {
    public final TrackingStatusHandler parent;

    public CancelTrackingHandler(TrackingStatusHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The intent names its receiver class, so the broadcast is addressed to
        // NotificationReceiver directly, with the page as the context.
        Intent broadcastIntent = new Intent(parent.page, NotificationReceiver.class);
        broadcastIntent.putExtra("notificationId", 1010);
        // The dialog and which arguments are ignored, and parent.page must be non-null by the time
        // the button is clicked.
        parent.page.sendBroadcast(broadcastIntent);
    }
}
