/*
 * Phone-number login page. Login clears the guest flag and trims the entered number. If the number
 * passes the mobile check, it is sent to the send-activation-code endpoint with the session token
 * and progress shown. ResultCallback delivers the outcome to LoginHandler, which posts
 * LoginResultRunnable to the UI thread. An invalid number only shows a snackbar. Guest mode sets
 * the guest flag, makes MainMenuPage the root and removes this page.
 */
package app.pages;

import android.view.View;
import android.widget.EditText;

import app.api.callback.ResultCallback;
import app.api.callback.ResultHolder;
import app.api.callback.CodeRequestListener;
import app.api.callback.UserSession;
import app.network.request.RequestParam;
import app.format.PersianFormatter;

import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class LoginPage extends BasePageFragment {

    /**
     * Kept from setupViews so the login click can read the input field.
     */
    public View rootView;

    // Result listener for the activation code request; keeps the page it belongs to.
    public static class LoginHandler implements CodeRequestListener {

        public final LoginPage loginPage;

        public LoginHandler(LoginPage loginPage) {
            this.loginPage = loginPage;
        }

        @Override
        public void onResult(ResultHolder result) {
            // The result may arrive off the UI thread, so page changes are posted to it.
            loginPage.page.runOnUiThread(new LoginResultRunnable(this, result));
        }
    }

    public LoginPage(LaunchPage page) {
        super(page, R.layout.page_login, page.getString(R.string.loginPage));
    }

    public View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared before validation, so even an invalid number leaves the user marked as not a
            // guest.
            UserSession.setGuest(LoginPage.this.page, false);
            String phone = ((EditText) rootView.findViewById(R.id.login_input)).getText().toString().trim();
            if (PersianFormatter.isValidMobile(phone)) {
                LaunchPage launchPage = LoginPage.this.page;
                Vector<RequestParam> params = new Vector<>();
                // Outline.addParam adds the phone to params and returns the object whose
                // startRequest sends them.
                Outline.addParam("phone", phone, params)
                        .startRequest(launchPage, "https://bike.example/api/capi/mobile/sendActivateCode", params,
                                new ResultCallback(phone, loginCallback), UserSession.getToken(launchPage), true);
            } else {
                LoginPage.this.page.showSnackbar(LoginPage.this.page.getString(R.string.mobile_not_valid));
            }
        }
    };

    public View.OnClickListener guestListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserSession.setGuest(LoginPage.this.page, true);
            // The menu becomes root before this page is removed.
            LoginPage.this.page.replaceRootFragment(new MainMenuPage(LoginPage.this.page));
            LoginPage.this.page.removeFragment(LoginPage.this);
        }
    };

    /**
     * Created with this page so results can reach its host page later.
     */
    public CodeRequestListener loginCallback = new LoginHandler(this);

    @Override
    public void setupViews(View rootView) {
        this.rootView = rootView;
        rootView.findViewById(R.id.login_btn).setOnClickListener(loginListener);
        rootView.findViewById(R.id.login_as_guest_btn).setOnClickListener(guestListener);
    }
}
