/*
 * Plain reply holder: an activation flag and an accompanying message.
 */
package app.api.callback;

public class ActivationResult {
    public Boolean active;
    public String message;
}
