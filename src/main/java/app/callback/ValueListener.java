package app.callback;

public interface ValueListener {
    /**
     * Receives a string value and whether its request was cancelled.
     */
    void onValue(String value, boolean cancelled);
}
