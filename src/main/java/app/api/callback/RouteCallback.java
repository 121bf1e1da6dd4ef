package app.api.callback;

import app.model.DirectionsResponse;

/**
 * directions is non-null only on success; errorMessage may be null even when the request failed.
 */
public interface RouteCallback {
    void onReply(DirectionsResponse directions, String errorMessage);
}
