package app.callback;

import app.media.PickResult;

public interface RouteListener {
    void onResponse(PickResult response);

    /**
     * Five strings in a fixed order, so swapping two still compiles.
     */
    void onRouteReady(String originName, String origin, String destinationName, String destination, String mode);
}
