/*
 * When run, builds and shows a MaterialDialog that wraps a caller-supplied view, uses bold and
 * medium typefaces, and offers one end-aligned positive button. As a Runnable it can be posted
 * elsewhere, so the dialog is created at run time rather than at construction. The page supplies
 * the dialog context and the font loading.
 */
package app.api.callback;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

public final class DialogShowTask implements Runnable {
    public final LaunchPage page;
    public final View view;
    public final DialogInterface.OnDismissListener dismissListener;
    public final MaterialDialog.SingleButtonCallback callback;

    public DialogShowTask(LaunchPage page, View view, DialogInterface.OnDismissListener dismissListener, MaterialDialog.SingleButtonCallback callback) {
        this.page = page;
        this.view = view;
        this.dismissListener = dismissListener;
        this.callback = callback;
    }

    @Override
    public void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(page);
        // false places the custom view directly instead of wrapping it in a scroll view.
        builder.customView(view, false);
        Typeface bold = ViewHelper.loadTypeface(page, "Shabnam_Bold.ttf");
        Typeface medium = ViewHelper.loadTypeface(page, "Shabnam_Medium.ttf");
        builder.typeface(bold, medium);
        builder.positiveText("متوجه شدم");
        builder.dismissListener(dismissListener);
        // dismissListener covers every way the dialog closes, while this callback covers only the
        // positive button press.
        builder.onPositive(callback);
        builder.buttonsGravity(GravityEnum.END);
        builder.show();
    }
}
