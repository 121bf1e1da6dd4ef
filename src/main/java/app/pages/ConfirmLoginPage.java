/*
 * Page where the user enters the activation code. Confirm reads the code, adds device details and
 * posts them to the activation-check endpoint with progress shown and no token. LoginCallback
 * passes the outcome to ConfirmLoginHandler, which moves to the UI thread through
 * ActivateCodeRunnable. Resend only removes this page, uncovering the login page below. setupViews
 * must run before any click, since the confirm listener reads codeInput.
 */
package app.pages;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.callback.LoginCallback;
import app.api.callback.ActivationListener;
import app.api.callback.ActivationResult;
import app.api.callback.UserSession;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class ConfirmLoginPage extends BasePageFragment {
    public final LoginPage parent;
    public Button confirmButton;
    public Button resendButton;
    public EditText codeInput;
    public String phone;
    public String code;

    public ConfirmLoginPage(LoginPage loginPage, LaunchPage launchPage, String phone) {
        super(launchPage, R.layout.page_login_confirm, launchPage.getString(R.string.confirmLoginPage));
        parent = loginPage;
        // Holds the value LoginResultRunnable takes from the result's requestId; it is sent as the
        // phone param.
        this.phone = phone;
    }

    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read at click time; an empty code is sent as is, with no local check.
            code = codeInput.getText().toString();
            LaunchPage launchPage = ConfirmLoginPage.this.page;
            Vector<RequestParam> params = new Vector<>();
            params.add(new RequestParam("phone", ConfirmLoginPage.this.phone));
            params.add(new RequestParam("code", ConfirmLoginPage.this.code));
            params.add(new RequestParam("versionCode", ViewHelper.getVersionCode(launchPage)));
            params.add(new RequestParam("deviceId", ViewHelper.getAndroidId(launchPage)));
            // The platform flag is always false from this client.
            params.add(new RequestParam("iOS", "false"));
            params.add(new RequestParam("regId", UserSession.getRegId(launchPage)));
            params.add(new RequestParam("deviceName", ViewHelper.getDeviceName()));
            // A null token leaves ApiRequest's authorization header as the base class set it; the
            // params are non-empty, so this is a POST.
            RequestManager.getInstance().startRequest(launchPage, "https://bike.example/api/capi/mobile/checkActivateCode", params,
                    new LoginCallback(launchPage, listener), null, true);
        }
    };

    public View.OnClickListener resendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConfirmLoginPage.this.page.removeFragment(ConfirmLoginPage.this);
        }
    };

    /**
     * Holds this page so the handler can reach its host page when the answer arrives.
     */
    public ActivationListener listener = new ConfirmLoginHandler(this);

    // Result listener for the activation request; keeps the page it belongs to.
    public static class ConfirmLoginHandler implements ActivationListener {
        public final ConfirmLoginPage confirmPage;

        public ConfirmLoginHandler(ConfirmLoginPage confirmPage) {
            this.confirmPage = confirmPage;
        }

        @Override
        public void onActivate(ActivationResult status) {
            // The answer may arrive off the UI thread, so handling is posted to it.
            confirmPage.page.runOnUiThread(new ActivateCodeRunnable(this, status));
        }
    }

    @Override
    public void setupViews(View rootView) {
        confirmButton = rootView.findViewById(R.id.confirm_login_btn);
        resendButton = rootView.findViewById(R.id.confirm_resend_btn);
        codeInput = rootView.findViewById(R.id.confirm_code_input);
        confirmButton.setOnClickListener(confirmListener);
        resendButton.setOnClickListener(resendListener);
        // Phone input type gives a numeric keypad for the code.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
