/*
 * Applies the activation result on the UI thread. On success it makes a SplashPage the root and
 * removes the confirm page and its login page. On failure it shows the server message, or a fixed
 * fallback text when the message is null or empty.
 */
package app.pages;

import app.api.callback.ActivationResult;

public class ActivateCodeRunnable implements Runnable {

    public final ConfirmLoginPage.ConfirmLoginHandler owner;
    public final ActivationResult result;

    public ActivateCodeRunnable(ConfirmLoginPage.ConfirmLoginHandler owner, ActivationResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.active) {
            // The new root is set before the old pages are removed.
            owner.confirmPage.page.replaceRootFragment(new SplashPage(owner.confirmPage.page));
            owner.confirmPage.page.removeFragment(owner.confirmPage);
            owner.confirmPage.page.removeFragment(owner.confirmPage.parent);
        } else {
            if (result.message != null && result.message.length() > 0)
                owner.confirmPage.page.showSnackbar(result.message);
            else
                owner.confirmPage.page.showSnackbar("خطا در ارتباط با سرور");
        }
    }
}
