/*
 * Runs after a support message is sent. onDone moves to the UI thread of the ContactPage's
 * LaunchPage, shows a confirmation snackbar and clears the input field it was given, so the next
 * message starts empty.
 */
package app.menu;

import android.widget.EditText;

import app.callback.DoneCallback;

import ir.dalnofen.bike.pages.LaunchPage;

public class ContactSendCallback implements DoneCallback {

    public final ContactPage page;
    public final EditText input;

    public ContactSendCallback(ContactPage page, EditText editText) {
        this.page = page;
        this.input = editText;
    }

    @Override
    public void onDone() {
        LaunchPage actualPage = ContactPage.getLaunchPage(this.page);
        actualPage.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContactPage.getPage(ContactSendCallback.this.page).showSnackbar("درخواست شما ارسال گردید.");
                ContactSendCallback.this.input.setText("");
            }
        });
    }

}
