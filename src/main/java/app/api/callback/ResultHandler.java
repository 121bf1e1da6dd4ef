package app.api.callback;

import app.model.RouteInfo;

/**
 * Callback taking a decoded RouteInfo together with an error string.
 */
public interface ResultHandler {
    void onDecoded(RouteInfo result, String error);
}
