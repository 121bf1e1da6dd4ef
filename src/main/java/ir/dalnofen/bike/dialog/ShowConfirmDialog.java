/*
 * Shows a two-button confirmation dialog with a caller-supplied message, button labels, callbacks
 * and cancel behaviour. The constructor only stores its arguments in final fields. Nothing is
 * built until run() creates a fresh MaterialDialog builder, applies them and shows the result. The
 * context must therefore still be able to host a dialog when run() is called, and one instance can
 * show the same dialog again.
 */
package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

public final class ShowConfirmDialog implements Runnable {

    public final Context context;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final MaterialDialog.SingleButtonCallback positiveCallback;
    public final MaterialDialog.SingleButtonCallback negativeCallback;
    public final boolean cancelable;

    @SuppressWarnings("SameParameterValue")
    public ShowConfirmDialog(final Context context, String message, String positiveText, String negativeText, boolean cancelable, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        this.context = context;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
    }

    /**
     * Each button gets its own callback, so positive and negative choices reach separate caller
     * code. One cancelable flag controls both back-press and outside-touch cancelling. Content is
     * black and start-aligned, buttons sit at the end, and both typefaces are loaded through
     * ViewHelper on every run.
     */
    @Override public void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(message);
        builder.positiveText(positiveText);
        // Unlike ShowTextDialog, the third text is the negative button's text rather than the title.
        builder.negativeText(negativeText);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);
        builder.onPositive(positiveCallback);
        builder.onNegative(negativeCallback);
        builder.contentColor(Color.BLACK);
        builder.titleGravity(GravityEnum.START);
        builder.contentGravity(GravityEnum.START);
        builder.buttonsGravity(GravityEnum.END);
        Typeface bold = ViewHelper.loadTypeface(context, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(context, "Shabnam_Medium.ttf");
        // The first face is the builder's medium face, used for the title and buttons; the second
        // is its regular face, used for the content.
        builder.typeface(bold, medium);
        builder.show();
    }
}
