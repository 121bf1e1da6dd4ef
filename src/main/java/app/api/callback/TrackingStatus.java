package app.api.callback;

/**
 * Plain holder; active is boxed, so it may be null.
 */
public class TrackingStatus {
    public Boolean active;
    public String message;
}
