package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

public final class ShowConfirmDialog implements Runnable {

    public final Context context;
    public final String title;
    public final String content;
    public final String subtitle;
    public final MaterialDialog.SingleButtonCallback positiveCallback;
    public final MaterialDialog.SingleButtonCallback negativeCallback;
    public final boolean centered;

    @SuppressWarnings("SameParameterValue")
    public ShowConfirmDialog(final Context context, String title, String content, String subtitle, boolean centered, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
        this.centered = centered;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
    }

    @Override public void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(title);
        builder.positiveText(content);
        // Unlike ShowTextDialog, the subtitle is the negative button's text rather than the title.
        builder.negativeText(subtitle);
        builder.cancelable(centered);
        builder.canceledOnTouchOutside(centered);
        builder.onPositive(positiveCallback);
        builder.onNegative(negativeCallback);
        builder.contentColor(Color.BLACK);
        builder.titleGravity(GravityEnum.START);
        builder.contentGravity(GravityEnum.START);
        builder.buttonsGravity(GravityEnum.END);
        Typeface bold = ViewHelper.loadTypeface(context, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(context, "Shabnam_Medium.ttf");
        builder.typeface(bold, medium);
        builder.show();
    }
}
