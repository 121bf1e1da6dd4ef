/*
 * Fetches the users the signed-in user follows and lists them. setupViews shows the progress
 * indicator, hides the list and starts a request that calls FollowingsCallback.onUsers. onUsers
 * stores the result in the followings field and posts FollowingsUiUpdate to the UI thread. That
 * runnable calls onFollowingsLoaded, which runs bindFollowings. The followings field carries the
 * data between these steps, so it must be filled before binding.
 */
package app.social.pages;

import android.view.View;
import android.widget.ListView;

import app.api.callback.UserSession;
import app.api.callback.UsersCallback;
import app.api.callback.UsersListener;
import app.model.Marker2;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.UserListAdapter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class FollowingsPage extends BasePageFragment {

    /**
     * Stays null until onUsers assigns it; bindFollowings depends on that having happened.
     */
    public Vector<Marker2> followings;

    public FollowingsPage(LaunchPage page) {
        super(page, R.layout.page_social_followings, "دنبال شده\u200cها");
    }

    @Override
    public void setupViews(View view) {
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        // This page shares its layout with the followers page, so the list id is R.id.followers
        // here too.
        view.findViewById(R.id.followers).setVisibility(View.GONE);

        FollowingsCallback callback = new FollowingsCallback(this, view);
        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "", params)
                .startRequest(page, "https://service.example/api/mcapi/social/getFollowings", params, new UsersCallback(callback), UserSession.getToken(page), false);
    }

    static class FollowingsCallback implements UsersListener {

        FollowingsPage owner;
        View view;

        public FollowingsCallback(FollowingsPage owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void onUsers(Vector<Marker2> users) {
            owner.followings = users;
            // Binding is handed to the UI thread with runOnUiThread because views may be changed
            // only there.
            owner.page.runOnUiThread(new FollowingsUiUpdate(this));
        }

        static class FollowingsUiUpdate implements Runnable {
            FollowingsCallback callback;
            public FollowingsUiUpdate(FollowingsCallback callback) {
                this.callback = callback;
            }
            @Override
            public void run() {
                onFollowingsLoaded(callback.owner, callback.view);
            }
        }
    }

    public static void onFollowingsLoaded(FollowingsPage fp, View view) {
        fp.bindFollowings(view);
    }

    public final void bindFollowings(View view) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        // With no users the list stays hidden from setupViews and the no-data image appears
        // instead.
        if (followings.size() > 0) {
            ListView lv = view.findViewById(R.id.followers);
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(new UserListAdapter(page, followings));
        } else {
            view.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
        }
    }
}
