/*
 * Chooses the page after the splash from the profile request's Boolean result. True leads to the
 * main menu or to profile editing, depending on whether the stored profile is complete, and false
 * leads to login.
 */
package app.pages;

import app.api.callback.UserSession;
import app.callback.BooleanListener;
import app.menu.EditProfilePage;

public class StartupRouter implements BooleanListener {
    public final SplashPage splashPage;
    public StartupRouter(SplashPage splashPage) {
        this.splashPage = splashPage;
    }

    //On User Status Query Response
    @Override
    public void onResult(Boolean result) {
        BasePageFragment destinationPage;
        // A null result throws on unboxing.
        if (result) {
            destinationPage = UserSession.isProfileComplete(splashPage.page) ? new MainMenuPage(splashPage.page) : new EditProfilePage(splashPage.page);
        } else {
            destinationPage = new LoginPage(splashPage.page);
        }
        SplashPage.forwardPage(splashPage, destinationPage);
    }
}
