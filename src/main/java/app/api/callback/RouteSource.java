package app.api.callback;

/**
 * Marker interface with no members; implementers add nothing.
 */
public interface RouteSource {
}
