/*
 * Parses a single-post reply into RideDetails and shows it on the post detail page. The listener
 * is cast to PostDetailPage.Loader. The resulting post is stored on the loader's owner page, and
 * onLoaded is then run on that page's UI thread. A non-zero error field gives a placeholder
 * instead of a parsed post. Error replies and JSON failures show nothing.
 */
package app.api.callback;

import app.callback.ValueListener;

import app.model.RideDetails;

import app.social.pages.PostDetailPage.Loader;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripDetailHandler implements ValueListener {
    public final TrackingUtils.PostLoader listener;

    public TripDetailHandler(TrackingUtils.PostLoader listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(String resp, boolean isError) {
        if (isError) {
            return;
        }

        try {
            JSONObject result = new JSONObject(resp);

            int error = result.optInt("error");
            // A non-zero error code shows a placeholder post that carries the server message in
            // errorMessage, flagged by hasError = true.
            if (error != 0) {
                RideDetails routeInfo = new RideDetails();
                routeInfo.hasError = true;
                // getString throws when message is missing; that lands in the catch, and nothing
                // is shown.
                routeInfo.errorMessage = result.getString("message");

                Loader loader = (Loader) listener;
                loader.owner.post = routeInfo;
                loader.owner.page.runOnUiThread(() -> {
                    loader.onLoaded(loader.view);
                });
                return;
            }

            // The post object is read three times: parsePost builds the route, fillRouteFields
            // adds more fields, and fillPhotos adds the photos array, which must be present or
            // getJSONArray throws and the post is not shown.
            RideDetails route = TrackingUtils.parsePost(result.optJSONObject("post"));
            TrackingUtils.fillRouteFields(route, result.optJSONObject("post"));
            TrackingUtils.fillPhotos(route, result.optJSONObject("post").getJSONArray("photos"));

            route.hasError = false;
            Loader loader = (Loader) listener;
            loader.owner.post = route;
            loader.owner.page.runOnUiThread(() -> {
                loader.onLoaded(loader.view);
            });
        } catch (JSONException e) {
            // nothing
        }
    }

}
