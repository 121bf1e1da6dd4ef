/*
 * Support form page that sends the text typed in the contact_text field to the support endpoint.
 * Tapping submit calls sendContactForm, which requires a logged-in user and a non-empty message
 * and shows a snackbar when the message is empty. It then posts the content and regId with the
 * session token. SupportReplyCallback wraps a ContactSendCallback that confirms the send and
 * clears the field. rootView is stored in setupViews and read by sendContactForm, so a send only
 * works after the views are set up.
 */
package app.menu;

import android.view.View;
import android.widget.EditText;

import app.api.callback.SupportReplyCallback;
import app.api.callback.UserSession;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class ContactPage extends BasePageFragment {

    public View rootView;

    public ContactPage(LaunchPage parent) {
        super(parent, R.layout.page_contact_us, "پشتیبانی");
    }

    /**
     * getPage and getLaunchPage return the same page; ContactSendCallback uses them to reach it
     * from outside.
     */
    public static LaunchPage getPage(ContactPage contactPage) {
        return contactPage.page;
    }

    public static LaunchPage getLaunchPage(ContactPage contactPage) {
        return contactPage.page;
    }

    @Override
    public void setupViews(View rootView) {
        this.rootView = rootView;
        rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactPage.sendContactForm(ContactPage.this);
            }
        });
    }

    public static void sendContactForm(ContactPage contactPage) {
        // Ends the send before the field is read whenever requireLogin reports true.
        if (UserSession.requireLogin(contactPage.page))
            return;
        EditText editText = contactPage.rootView.findViewById(R.id.contact_text);
        String text = editText.getText().toString().trim();
        // Input of only spaces counts as empty because of the trim above.
        if (text.length() == 0) {
            contactPage.page.showSnackbar("لطفاً اطلاعات فرم را صحیح پر کنید.");
            return;
        }
        LaunchPage page = contactPage.page;
        ContactSendCallback doneCallback = new ContactSendCallback(contactPage, editText);
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("content", text));
        params.add(new RequestParam("regId", UserSession.getRegId(page)));
        // Only the trimmed text is sent. The field keeps what the user typed until
        // ContactSendCallback clears it.
        RequestManager.getInstance().startRequest(page, "https://service.example/api/mcapi/support/send", params, new SupportReplyCallback(doneCallback), UserSession.getToken(page), false);
    }

}
