/*
 * Collects phone numbers typed into a list and sends them as invitations. setupViews binds
 * phoneNumbers to an InviteAdapter and wires the invite button to sendInvites. That method keeps
 * only numbers that pass PersianFormatter.isValidPhone, joins them into one comma-separated
 * parameter and posts it with the session token. When CompleteCallback reports success, the page
 * shows a confirmation and removes itself on the UI thread.
 */
package app.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.api.callback.CompleteCallback;
import app.api.callback.UserSession;
import app.callback.DoneCallback;
import app.format.PersianFormatter;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.ui.adapter.InviteAdapter;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class InviteFriendsPage extends BasePageFragment {

    /**
     * The list shared with InviteAdapter, which builds its rows from it.
     */
    public Vector<String> phoneNumbers;
    public InviteAdapter phoneAdapter;

    public InviteFriendsPage(LaunchPage page) {
        super(page, R.layout.page_invite_friends, "دعوت از دوستان");
    }

    @Override
    public void setupViews(View contentView) {
        phoneNumbers = new Vector<>();
        // The list starts with one empty entry, so the adapter begins with a single row.
        phoneNumbers.add("");
        ListView phoneView = contentView.findViewById(R.id.list);
        phoneAdapter = new InviteAdapter(this.page, phoneNumbers);
        phoneView.setAdapter(phoneAdapter);

        contentView.findViewById(R.id.invite_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onInviteClicked(InviteFriendsPage.this);
                    }
                });
    }

    public final void sendInvites() {
        Vector<String> phoneList = new Vector<>();
        for (String phone : phoneNumbers) {
            // Invalid numbers are dropped silently; only the valid ones are sent.
            if (PersianFormatter.isValidPhone(phone)) {
                phoneList.add(phone);
            }
        }

        // With no valid number at all, the form error is shown and no request is made.
        if (phoneList.size() == 0) {
            page.showSnackbar("لطفاً اطلاعات فرم را صحیح پر کنید.");
            return;
        }
        // Valid numbers are joined with commas, for example two numbers become "a,b" in one
        // "phones" parameter.
        String strPhones = TextUtils.join(",", phoneList.toArray());
        LaunchPage activity = page;
        DoneCallback callback = new DoneCallback() {
            @Override
            public void onDone() {
                getUiPage(InviteFriendsPage.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMessagePage(InviteFriendsPage.this)
                                .showSnackbar("درخواست شما ارسال گردید.");
                        // On success the page closes itself after showing the confirmation.
                        page.removeFragment(InviteFriendsPage.this);
                    }
                });
            }
        };

        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("phones", strPhones));
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/social/inviteUsers",
                params, new CompleteCallback(callback), UserSession.getToken(activity), true);
    }

    public static void onInviteClicked(InviteFriendsPage page) {
        page.sendInvites();
    }

    public static LaunchPage getMessagePage(InviteFriendsPage page) {
        return page.page;
    }

    public static LaunchPage getUiPage(InviteFriendsPage page) {
        return page.page;
    }
}
