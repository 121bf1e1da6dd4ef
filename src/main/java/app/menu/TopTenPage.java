/*
 * Loads a ranked user list from the server and shows it in a ListView; the page has an empty
 * title. setupViews wires the back button, then starts a request whose TopUsersCallback hands the
 * users to an inner UsersListener. That listener saves them in topTenUsers. On the UI thread it
 * then hides the progress view, shows the list and gives it a new TopTenAdapter.
 */
package app.menu;

import android.view.View;
import android.widget.ListView;

import app.api.callback.TopUsersCallback;
import app.api.callback.UserSession;
import app.api.callback.UsersListener;
import app.model.Marker2;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.ui.adapter.TopTenAdapter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class TopTenPage extends BasePageFragment {

    /**
     * Replaced on each onUsers call and read on the UI thread when the adapter is built.
     */
    public Vector<Marker2> topTenUsers;
    public View rootView;

    public TopTenPage(LaunchPage parent) {
        super(parent, R.layout.page_top_ten, "");
    }

    public static LaunchPage getPage(TopTenPage topTenPage) {
        return topTenPage.page;
    }

    @Override
    public void setupViews(View rootView) {
        this.rootView = rootView;
        // The back button works before the list has loaded, and when it never does.
        rootView.findViewById(R.id.back_btn).setOnClickListener(new TopTenBackListener(this));
        LaunchPage page = this.page;
        UsersListener usersListener = new UsersListener() {
            @Override
            public void onUsers(Vector<Marker2> users) {
                TopTenPage.this.topTenUsers = users;
                TopTenPage.this.page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress view is swapped for the list.
                        TopTenPage.this.rootView.findViewById(R.id.progress).setVisibility(View.GONE);
                        ListView listView = TopTenPage.this.rootView.findViewById(R.id.list);
                        listView.setVisibility(View.VISIBLE);
                        // Each onUsers call sets a fresh adapter, replacing any earlier one.
                        listView.setAdapter(new TopTenAdapter(TopTenPage.this.page, TopTenPage.this.topTenUsers));
                    }
                });
            }
        };
        Vector<RequestParam> params = new Vector<>();
        // The request is started on the object returned by Outline.addParam, with the same params
        // vector and the session token. The server reply reaches usersListener through
        // TopUsersCallback.
        Outline.addParam("", "", params).startRequest(page, "https://service.example/api/capi/social/getTopTen", params, new TopUsersCallback(usersListener), UserSession.getToken(page), false);
    }

}
