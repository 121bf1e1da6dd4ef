/*
 * Shows each of the app's dialogs on a plain Robolectric activity and answers it as a user would.
 * WaitDialog and ProgressDialog are checked for their displayed state and for how they close.
 * ConfirmDialog, AlertDialog2 and ImageDialog are checked for their texts and for how OK and
 * cancel reach the listener. In ConfirmDialog and ImageDialog the listener receives the dialog
 * itself, so a list collecting the calls records both which dialog confirmed and how many times.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.resources.IdRes;
import app.resources.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's dialogs, each shown and answered as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Each test gets a new, fully set-up activity to host its dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void waitDialogShowsItsMessageUntilDismissed() {
        WaitDialog wait = new WaitDialog(activity);
        wait.show();

        wait.setMessage("در حال ارسال…");
        // The new message is checked only after the main looper has run its pending tasks.
        ShadowLooper.idleMainLooper();
        assertEquals("در حال ارسال…", wait.messageView.getText().toString());
        assertTrue(wait.isShowing());

        wait.dismiss();
        assertFalse(wait.isShowing());
        // Besides no longer showing, the dialog records in its own flag that it was dismissed.
        assertTrue(wait.dismissed);
    }

    @Test
    public void progressDialogShowsProgressAndIgnoresBack() {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.headerView.setText("دریافت نقشه");
        progress.show();

        progress.progressBar.setProgress(40);
        // Back is ignored, so the dialog stays up and keeps its progress of 40.
        progress.onBackPressed();

        assertTrue(progress.isShowing());
        assertEquals(40, progress.progressBar.getProgress());
        progress.dismiss();
        assertFalse(progress.isShowing());
    }

    @Test
    public void confirmDialogHandsOkToItsListenerAndCancelCloses() {
        List<Dialog> confirmed = new ArrayList<>();
        ConfirmDialog confirm = new ConfirmDialog(activity, "پیمایش پایان یابد؟", "پایان", confirmed::add);
        confirm.show();
        assertEquals("پیمایش پایان یابد؟", confirm.messageView.getText().toString());
        assertEquals("پایان", confirm.titleView.getText().toString());
        assertEquals("تایید", confirm.okButton.getText().toString());
        assertEquals("انصراف", confirm.cancelButton.getText().toString());

        // OK passes the dialog to the listener but leaves it open; closing is left to the
        // listener.
        confirm.okButton.performClick();
        assertEquals(List.of(confirm), confirmed);
        assertTrue(confirm.isShowing());

        // Cancel closes the dialog without another listener call, so the list still has one entry.
        confirm.cancelButton.performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, confirmed.size());
    }

    @Test
    public void alertDialogClosesOnOkWithoutAListener() {
        // With a null listener, OK alone must close the dialog.
        AlertDialog2 alert = new AlertDialog2(activity, "اتصال برقرار نشد.", "خطا", null, LayoutRes.dialog_message_and_image, 20, null);
        alert.show();
        assertEquals("اتصال برقرار نشد.", alert.messageView.getText().toString());

        alert.okButton.performClick();

        assertFalse(alert.isShowing());
    }

    @Test
    public void imageDialogShowsItsImageAndHandsOkToItsListener() {
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        List<Dialog> confirmed = new ArrayList<>();
        ImageDialog dialog = new ImageDialog(activity, "نشان دوچرخه‌سوار برتر", "تبریک", confirmed::add, image);
        dialog.show();

        ImageView shown = dialog.findViewById(IdRes.ivImage);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertSame(image, ((BitmapDrawable) shown.getBackground()).getBitmap());
        // The image's width is taken as dp: 40 becomes Math.round(40 * density) pixels, for
        // example 80 at density 2.0.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(40 * density), shown.getLayoutParams().width);

        dialog.okButton.performClick();
        assertEquals(List.of(dialog), confirmed);
    }
}
