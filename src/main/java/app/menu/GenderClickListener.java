/*
 * Click listener that opens the gender choice dialog for the EditProfilePage passed to its
 * constructor.
 */
package app.menu;

import android.view.View;

public class GenderClickListener implements View.OnClickListener {
    public final EditProfilePage page;

    public GenderClickListener(EditProfilePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        EditProfilePage.showGenderDialog(page);
    }
}
