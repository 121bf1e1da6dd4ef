/*
 * Applies the code-request result on the UI thread. Success pushes ConfirmLoginPage with the
 * result's requestId as its phone value. Failure shows the server message, or a fixed fallback
 * when the message is null or empty.
 */
package app.pages;

import app.api.callback.ResultHolder;

public class LoginResultRunnable implements Runnable {

    public final LoginPage.LoginHandler owner;
    public final ResultHolder response;

    public LoginResultRunnable(LoginPage.LoginHandler owner, ResultHolder response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.success) {
            owner.loginPage.page.pushFragment(new ConfirmLoginPage(owner.loginPage, owner.loginPage.page, response.requestId));
        } else {
            if (response.message != null && response.message.length() > 0)
                owner.loginPage.page.showSnackbar(response.message);
            else
                owner.loginPage.page.showSnackbar("خطا در ارتباط با سرور");
        }
    }
}
