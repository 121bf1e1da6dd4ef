package app.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.api.callback.UserSession;
import app.model.RouteSummary;
import app.network.RequestManager;
import app.network.request.RequestParam;

import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

/**
 * Confirm handler for a route's bookmark toggle, which flips the route's isBookmarked flag.
 */
public class BookmarkToggleListener implements MaterialDialog.SingleButtonCallback
{
    public final RouteSummary.Segment route;
    public final RouteHistoryAdapter adapter;
    public final ImageView bookmarkView;

    public BookmarkToggleListener(RouteHistoryAdapter adapter, RouteSummary.Segment route, ImageView bookmarkView)
    {
        this.route = route;
        this.adapter = adapter;
        this.bookmarkView = bookmarkView;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        LaunchPage activity = this.adapter.page;

        // Flip the local state first, then send the new state to the server
        route.isBookmarked = !route.isBookmarked;

        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("routeHistoryId", route.id));
        // route.id goes as the history id and the already flipped flag as the target state.
        params.add(new RequestParam("convertToBookmarked", route.isBookmarked ? "true" : "false"));
        RequestManager.getInstance().startRequest(activity, "https://api.example/api/mcapi/social/setMobileRouteBookmarked", params, null, UserSession.getToken(activity), false);

        // The icon follows the local flag at once, without waiting for the server reply.
        adapter.updateBookmarkIcon(this.route, bookmarkView);
    }
}
