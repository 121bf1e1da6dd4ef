package app.api.callback;

import app.model.RouteInfo;

/**
 * Callback taking a decoded RouteInfo together with the raw reply.
 */
public interface ResultHandler {
    void onDecoded(RouteInfo result, String reply);
}
