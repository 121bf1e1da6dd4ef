package app.callback;

import app.data.Response;

public interface RouteListener {
    void onResponse(Response response);

    /**
     * Five strings in a fixed order, so swapping two still compiles.
     */
    void onRouteReady(String originName, String origin, String destinationName, String destination, String mode);
}
