/*
 * Shows a loading dialog that does not dim the screen and stores it in the shared static
 * FontApplier.dialog, where DismissLoadingDialog later finds and closes it. Creating a new one
 * replaces the stored reference. The context must be an Activity, because the layout is inflated
 * through the Activity's inflater.
 */
package ir.dalnofen.bike.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import shared.ui.helper.FontApplier;

import app.network.RequestManager;

import ir.dalnofen.bike.R;

public final class ShowLoadingDialog implements Runnable {

    public final Context context;
    public final boolean waiting;
    public final boolean cancelable;

    public ShowLoadingDialog(final Context context, boolean waiting, boolean cancelable) {
        this.context = context;
        this.waiting = waiting;
        this.cancelable = cancelable;
    }

    @Override public void run() {
        FontApplier.dialog = new AlertDialog.Builder(context).create();
        // waiting selects between the two loading layouts, and the inflated view gets
        // FontApplier's fonts before it becomes the dialog content.
        View view = ((Activity) context).getLayoutInflater().inflate(waiting ? R.layout.view_custom_loading_waiting_msg : R.layout.view_custom_loading, null);
        FontApplier.applyFont(context, (ViewGroup) view);

        FontApplier.dialog.setView(view);
        FontApplier.dialog.setCancelable(cancelable);
        FontApplier.dialog.getWindow().setDimAmount(0);
        FontApplier.dialog.show();
        // The listener consumes every key by returning true. Back, even when cancelable is false,
        // calls RequestManager.cancel() and then closes the dialog.
        FontApplier.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    RequestManager.getInstance().cancel();
                    dialog.dismiss();
                }
                return true;
            }
        });
        // Without the waiting layout, the window background is removed so only the inflated view
        // is drawn.
        if (!waiting)
            FontApplier.dialog.getWindow().setBackgroundDrawable(null);
    }
}
