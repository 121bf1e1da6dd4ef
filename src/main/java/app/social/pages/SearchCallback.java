/*
 * Bridges the user search reply back to SocialSearchPage: it stores the result list on the page,
 * then posts the UI refresh to the UI thread and shows a message when nothing matched.
 */
package app.social.pages;

import app.api.callback.UsersListener;
import app.model.Marker2;

import java.util.Vector;

/**
 * Receives the user search results and shows them on the search page.
 */
public class SearchCallback implements UsersListener {

    public final SocialSearchPage page;

    public SearchCallback(SocialSearchPage page) {
        this.page = page;
    }

    @Override
    public void onUsers(Vector<Marker2> users) {
        page.users = users;
        page.page.runOnUiThread(() -> {
            page.showResults(page.view);
            if (page.users.size() == 0) {
                page.page.showSnackbar("هیچ نتیجه\u200cای یافت نشد.");
            }
        });
    }
}
