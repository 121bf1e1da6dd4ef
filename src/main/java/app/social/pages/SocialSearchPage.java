/*
 * Shows a search box whose button sends the trimmed keyword to the server as searchStr. The reply
 * reaches SearchCallback, which stores users here and calls showResults on the UI thread.
 * showResults then replaces the progress bar with the result list.
 */
package app.social.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.api.callback.UserSession;
import app.api.callback.SearchUsersCallback;
import app.model.Marker2;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.UserListAdapter;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class SocialSearchPage extends BasePageFragment {

    /**
     * Kept from setupViews so that showResults, called later from the callback, can reach the
     * progress bar and the list.
     */
    public View view;
    public Vector<Marker2> users;

    public SocialSearchPage(LaunchPage page) {
        super(page, R.layout.page_social_search_users, "جستجوی کاربران شبکه اجتماعی");
    }

    @Override
    public void setupViews(View view) {
        this.view = view;

        EditText searchText = view.findViewById(R.id.search_text);
        view.findViewById(R.id.search_btn).setOnClickListener(v -> {

            String keyword = searchText.getText().toString().trim();
            // A blank or whitespace-only keyword stops here with a message and sends no request.
            if (keyword.length() == 0) {
                page.showSnackbar("لطفاً عبارت مورد جستجو را وارد نمایید.");
                return;
            }

            // The progress bar shows and the previous list hides until showResults reverses both.
            this.view.findViewById(R.id.progress).setVisibility(View.VISIBLE);

            this.view.findViewById(R.id.followers).setVisibility(View.GONE);
            Vector<RequestParam> params = new Vector<>();
            params.add(new RequestParam("searchStr", keyword));
            RequestManager.getInstance().startRequest(
                    page,
                    "https://api.example/api/mcapi/social/searchUsers",
                    params,
                    new SearchUsersCallback(new SearchCallback(this)),
                    UserSession.getToken(page),
                    false
            );

        });

    }

    public final void showResults(View view) {

        view.findViewById(R.id.progress).setVisibility(View.GONE);
        ListView listView = view.findViewById(R.id.followers);
        listView.setVisibility(View.VISIBLE);
        // A new adapter is built over the current users on every result, so an empty vector gives
        // an empty list.
        UserListAdapter adp = new UserListAdapter(page, users);
        listView.setAdapter(adp);
    }
}
