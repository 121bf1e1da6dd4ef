/*
 * A Runnable that shows a long toast built from a custom layout, with the message set into its
 * label and the app font applied before showing.
 */
package app.tracking.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.dalnofen.bike.R;

public final class MessageToastTask implements Runnable {

    public final Activity activity;
    public final String message;

    public MessageToastTask(Activity activity, String message) {

        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent, so the layout's root must be a LinearLayout for this cast to
        // hold.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_message, null);

        toast.setView(view);

        ((TextView) view.findViewById(R.id.lblMessage)).setText(message);
        shared.ui.helper.FontApplier.applyFont(activity, view);

        toast.show();
    }

}
