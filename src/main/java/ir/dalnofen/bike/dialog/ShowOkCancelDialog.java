/*
 * Shows an OK/Cancel dialog with a given message. Both button labels come from string resources
 * rather than from the caller. Only the OK button is wired to the caller's callback, so choosing
 * Cancel runs no caller code. As in the sibling dialogs, the constructor only stores its arguments
 * and run() builds and shows a new dialog each time.
 */
package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;

public final class ShowOkCancelDialog implements Runnable {

    public final Context context;
    public final String message;
    public final MaterialDialog.SingleButtonCallback callback;
    public final boolean cancelable;

    public ShowOkCancelDialog(final Context context, String message, boolean cancelable, MaterialDialog.SingleButtonCallback callback) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override public void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(message);
        builder.positiveText(R.string.ok);
        // The cancel label comes from resources through the builder's context and is the negative
        // text, which ShowConfirmDialog fills with its negativeText.
        builder.negativeText(builder.getContext().getText(R.string.cancel));
        // Here cancelable drives both cancel settings, as in the other dialogs.
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);
        // The callback fires only for OK. A cancel through the back key or an outside tap also
        // bypasses it.
        builder.onPositive(callback);
        builder.contentColor(Color.BLACK);
        builder.titleGravity(GravityEnum.START);
        builder.contentGravity(GravityEnum.START);
        builder.buttonsGravity(GravityEnum.END);
        // Fonts are loaded through ViewHelper on each run with the same bold and medium pair as
        // the confirm and text dialogs. The first becomes the title and button face, the second
        // the content face.
        Typeface bold = ViewHelper.loadTypeface(context, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(context, "Shabnam_Medium.ttf");
        builder.typeface(bold, medium);
        builder.show();
    }
}
