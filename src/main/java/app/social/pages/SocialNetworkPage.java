/*
 * Social hub page: guests see a sign-up prompt, and signed-in users see navigation buttons and
 * their feed. The guest check picks the layout in the constructor and decides again in setupViews
 * which controls to wire, so the ids looked up exist only while both checks agree. For signed-in
 * users, setupViews stores pageView and calls loadFeed. loadFeed requests the feed, stores the
 * response in the feed field and fills the list on the UI thread.
 */
package app.social.pages;

import android.view.View;
import android.widget.ListView;

import app.api.callback.TrackingUtils;
import app.api.callback.TripListHandler;
import app.api.callback.UserSession;
import app.model.RideDetails;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.pages.LoginPage;
import social.pages.adapters.FeedAdapter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class SocialNetworkPage extends BasePageFragment {

    /**
     * Kept so that loadFeed can reach the views outside setupViews; it is null until setupViews
     * runs.
     */
    public View pageView;
    public Vector<RideDetails> feed;

    public SocialNetworkPage(LaunchPage page) {
        super(page, UserSession.isGuest(page) ? R.layout.page_social_network_guest : R.layout.page_social_network,
                page.getString(R.string.socialNetworkPage), false, false);
    }

    @Override
    public void setupViews(View view) {

        pageView = view;

        if (UserSession.isGuest(page)) {
            view.findViewById(R.id.register).setOnClickListener((View v) -> {
                // The login page becomes the root fragment, and this page then removes itself.
                page.replaceRootFragment(new LoginPage(page));
                page.removeFragment(SocialNetworkPage.this);

            });
        } else {
            view.findViewById(R.id.liked_posts_btn).setOnClickListener((View v) -> page.pushFragment(new LikedPostsPage(page)));

            view.findViewById(R.id.following_users_btn).setOnClickListener((View v) -> page.pushFragment(new FollowingsPage(page)));

            view.findViewById(R.id.follower_users_btn).setOnClickListener((View v) -> page.pushFragment(new FollowersPage(page)));

            view.findViewById(R.id.search_users_btn).setOnClickListener((View v) -> page.pushFragment(new SocialSearchPage(page)));

            loadFeed();
        }
    }

    /**
     * Returns without sending a request for guests, or before setupViews has stored pageView.
     */
    public void loadFeed() {
        if (UserSession.isGuest(page)) {
            return;
        }

        if (pageView == null) {
            return;
        }

        pageView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        pageView.findViewById(R.id.list).setVisibility(View.GONE);

        TrackingUtils.RoutesListener listener = (Vector<RideDetails> routes) -> {
            feed = routes;
            // The UI step reads the feed field when it runs, so if a newer response has already
            // replaced it, the newer list is shown.
            page.runOnUiThread(() -> {
                View view = pageView;
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                if (feed.size() > 0) {
                    // Items hide the no-data image again, so a reload after an empty result does
                    // not leave it showing.
                    view.findViewById(R.id.img_no_data).setVisibility(View.GONE);
                    ListView lv = view.findViewById(R.id.list);
                    lv.setVisibility(View.VISIBLE);
                    lv.setAdapter(new FeedAdapter(page, feed));
                } else {
                    view.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
                }
            });
        };

        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "", params)
                .startRequest(page, "https://service.example/api/mcapi/social/getMyFeed", params, new TripListHandler(listener), UserSession.getToken(page), false);
    }
}
