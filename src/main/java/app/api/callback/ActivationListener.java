package app.api.callback;

/**
 * Receives the activation reply; ConfirmLoginPage.ConfirmLoginHandler posts it to the page.
 */
public interface ActivationListener {
    void onActivate(ActivationResult status);
}
