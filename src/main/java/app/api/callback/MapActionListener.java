package app.api.callback;

/**
 * Marker interface with no members to implement.
 */
public interface MapActionListener {
}
