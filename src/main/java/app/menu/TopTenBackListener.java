/*
 * Back button handler for TopTenPage. onClick asks that page's LaunchPage to remove the fragment,
 * which closes it.
 */
package app.menu;

import android.view.View;

public class TopTenBackListener implements View.OnClickListener {

    public final TopTenPage page;

    public TopTenBackListener(TopTenPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TopTenPage.getPage(this.page).removeFragment(this.page);
    }
}
