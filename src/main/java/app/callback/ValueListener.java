package app.callback;

public interface ValueListener {
    /**
     * Receives a string value and the isFavorite flag alongside it.
     */
    void onValue(String value, boolean isFavorite);
}
