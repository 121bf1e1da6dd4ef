package app.menu;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Removes the top-ten page from its hosting LaunchPage when back is tapped.
 */
public class TopTenBackListener implements View.OnClickListener {

    public final TopTenPage page;

    public TopTenBackListener(TopTenPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TopTenPage.getPage(this.page).removeFragment((Fragment) this.page);
    }
}
