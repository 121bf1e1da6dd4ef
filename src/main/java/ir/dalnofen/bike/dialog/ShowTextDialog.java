/*
 * Shows a titled dialog with a message and a single caller-labelled button. The constructor
 * arguments are kept in final fields and applied to a fresh MaterialDialog builder each time run()
 * executes, so one instance can show the same dialog again.
 */
package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

public final class ShowTextDialog implements Runnable {

    public final Context context;
    public final String message;
    public final String positiveText;
    public final String title;
    public final MaterialDialog.SingleButtonCallback callback;
    public final boolean cancelable;

    public ShowTextDialog(final Context context, String message, String positiveText, String title, boolean cancelable, MaterialDialog.SingleButtonCallback callback) {
        this.context = context;
        this.message = message;
        this.positiveText = positiveText;
        this.title = title;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    /**
     * One flag sets both cancel settings, and the single callback is the positive one.
     */
    @Override public void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(message);
        builder.positiveText(positiveText);
        // Unlike ShowConfirmDialog, the third string supplied to the constructor is the title, and
        // no negative button is set.
        builder.title(title);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);
        builder.onPositive(callback);
        // Black content with a start-aligned title and text and end-aligned buttons, the same
        // styling as the confirm and OK/Cancel dialogs.
        builder.contentColor(Color.BLACK);
        builder.titleGravity(GravityEnum.START);
        builder.contentGravity(GravityEnum.START);
        builder.buttonsGravity(GravityEnum.END);
        // Both typefaces are loaded afresh on each run. The first is the builder's medium face for
        // the title and buttons; the second is its regular face for the content.
        Typeface bold = ViewHelper.loadTypeface(context, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(context, "Shabnam_Medium.ttf");
        builder.typeface(bold, medium);
        builder.show();
    }
}
