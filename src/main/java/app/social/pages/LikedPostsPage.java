/*
 * Fetches the posts the signed-in user has liked and shows them as a feed. setupViews shows the
 * progress indicator, hides the list and sends the request through TripListRefreshHandler. That
 * handler delivers the posts to LikedPostsCallback.onRoutes. onRoutes stores them in likedPosts
 * and posts LikedPostsUiUpdate to the UI thread. LikedPostsUiUpdate calls onLikedPostsLoaded,
 * which runs bindLikedPosts. likedPosts is the state shared between the callback and the binding,
 * so it has to be set before bindLikedPosts reads its size.
 */
package app.social.pages;

import android.view.View;
import android.widget.ListView;

import app.api.callback.TrackingUtils;
import app.api.callback.TripListRefreshHandler;
import app.api.callback.UserSession;
import app.model.RideDetails;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import social.pages.adapters.FeedAdapter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class LikedPostsPage extends BasePageFragment {

    /**
     * Null until onRoutes stores the response.
     */
    public Vector<RideDetails> likedPosts;

    public LikedPostsPage(LaunchPage page) {
        super(page, R.layout.page_social_liked_posts, "مورد علاقه من");
    }

    @Override
    public void setupViews(View view) {
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.list).setVisibility(View.GONE);

        // The callback keeps the root view so the binding later updates the views reset above.
        LikedPostsCallback callback = new LikedPostsCallback(this, view);
        Vector<RequestParam> params = new Vector<>();
        Outline.addParam("", "", params)
                .startRequest(page, "https://service.example/api/mcapi/social/getLikedPosts", params, new TripListRefreshHandler(callback), UserSession.getToken(page), false);
    }

    static class LikedPostsCallback implements TrackingUtils.RoutesListener {

        LikedPostsPage owner;
        View view;

        public LikedPostsCallback(LikedPostsPage owner, View view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public void onRoutes(Vector<RideDetails> posts) {
            owner.likedPosts = posts;
            // Views are updated through runOnUiThread, since only the UI thread may change them.
            owner.page.runOnUiThread(new LikedPostsUiUpdate(this));
        }

        static class LikedPostsUiUpdate implements Runnable {
            LikedPostsCallback callback;

            public LikedPostsUiUpdate(LikedPostsCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                onLikedPostsLoaded(callback.owner, callback.view);
            }
        }
    }

    public static void onLikedPostsLoaded(LikedPostsPage page, View view) {
        page.bindLikedPosts(view);
    }

    public final void bindLikedPosts(View view) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        // The posts use the same FeedAdapter as the main feed; an empty result keeps the list
        // hidden and shows the no-data image.
        if (likedPosts.size() > 0) {
            ListView lv = view.findViewById(R.id.list);
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(new FeedAdapter(page, likedPosts));
        } else {
            view.findViewById(R.id.img_no_data).setVisibility(View.VISIBLE);
        }
    }
}
