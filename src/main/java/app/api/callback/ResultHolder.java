package app.api.callback;

/**
 * Plain holder for the activation-code request's reply.
 */
public class ResultHolder {
    public boolean success;
    public String message;
    public String requestId;
}
