/*
 * Click listener that opens the birthday picker of the EditProfilePage it was built with, via
 * onBirthdayClicked.
 */
package app.menu;

import android.view.View;

public class BirthdayClickListener implements View.OnClickListener {
    public final EditProfilePage page;

    public BirthdayClickListener(EditProfilePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        EditProfilePage.onBirthdayClicked(page);
    }
}
