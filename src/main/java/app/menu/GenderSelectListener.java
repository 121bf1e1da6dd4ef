/*
 * Handles a choice in the gender dialog: stores it on the edit page's profile, updates the gender
 * field and closes the dialog shortly after.
 */
package app.menu;

import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class GenderSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    public final EditProfilePage page;

    public GenderSelectListener(EditProfilePage page) {
        this.page = page;
    }

    @Override
    public boolean onSelection(final MaterialDialog dialog, View view, int which, CharSequence text) {
        // Index -1 means nothing was chosen, so false is returned and nothing changes.
        if (which == -1) {
            return false;
        }
        // Index 0 stores "m" and any other index stores "f", matching the option order in
        // showGenderDialog.
        page.profile.gender = which == 0 ? "m" : "f";
        page.updateGenderText();
        // The Handler posts to the calling thread's looper, so the dialog closes 300 ms after the
        // choice, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 300);
        return true;
    }
}
