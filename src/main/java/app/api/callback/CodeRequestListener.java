package app.api.callback;

/**
 * Receives the activation-code request's reply; LoginPage.LoginHandler posts it to the page.
 */
public interface CodeRequestListener {
    void onResult(ResultHolder result);
}
