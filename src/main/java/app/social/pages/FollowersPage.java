/*
 * Fetches the signed-in user's followers and shows them in a list. setupViews shows the progress
 * indicator, hides the list and starts a request whose result reaches FollowersCallback.onUsers.
 * That method stores the users in the followers field and posts FollowersUiUpdate to the UI
 * thread. FollowersUiUpdate then calls onFollowersLoaded, which runs bindFollowers. The followers
 * field is the state the callback and the binding step share, so it must be set before
 * bindFollowers reads it.
 */
package app.social.pages;

import android.view.View;
import android.widget.ListView;

import app.api.callback.UserSession;
import app.api.callback.FollowerUsersCallback;
import app.api.callback.UsersListener;
import app.model.Marker2;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.UserListAdapter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class FollowersPage extends BasePageFragment {

    /**
     * Null until the request answers; bindFollowers reads its size, so it may only run after
     * onUsers has stored a list.
     */
    public Vector<Marker2> followers;

    public FollowersPage(LaunchPage page) {
        super(page, R.layout.page_social_followings, "دنبال کننده\u200cها");
    }

    @Override
    public void setupViews(View view) {
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.followers).setVisibility(View.GONE);

        // The root view goes to the callback so the later binding works on the same views this
        // method has just reset.
        FollowersCallback callback = new FollowersCallback(this, view);
        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "", params)
                .startRequest(page, "https://service.example/api/mcapi/social/getFollowers", params, new FollowerUsersCallback(callback), UserSession.getToken(page), false);
    }

    static class FollowersCallback implements UsersListener {

        FollowersPage owner;
        View view;

        public FollowersCallback(FollowersPage owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void onUsers(Vector<Marker2> users) {
            owner.followers = users;
            // View changes are posted with runOnUiThread because Android lets only the UI thread
            // touch views.
            owner.page.runOnUiThread(new FollowersUiUpdate(this));
        }

        static class FollowersUiUpdate implements Runnable {
            FollowersCallback callback;

            public FollowersUiUpdate(FollowersCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                onFollowersLoaded(callback.owner, callback.view);
            }
        }
    }

    public static void onFollowersLoaded(FollowersPage fp, View view) {
        fp.bindFollowers(view);
    }

    public final void bindFollowers(View view) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        // An empty list leaves the list hidden, as setupViews left it, and shows the no-data image
        // in its place.
        if (followers.size() > 0) {
            ListView lv = view.findViewById(R.id.followers);
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(new UserListAdapter(page, followers));
        } else {
            view.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
        }
    }
}
