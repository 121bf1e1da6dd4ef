/*
 * Builds the main user menu: a profile header read from stored preferences, an unread-message
 * count and a fixed list of rows that open other pages. setupViews stores rootView, fills the
 * header through loadUserInfo, builds the MenuItem2 list and registers this class to handle row
 * clicks. Clicks push the page chosen by the row id. The unread count is saved in the preference
 * _inbox_new_message_count as fetched news minus _inbox_message_count. Both setupViews and
 * loadUserInfo compute it, but only loadUserInfo then refreshes the adapter.
 */
package app.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.callback.UserSession;
import app.model.MenuItem2;
import app.network.RequestManager;
import app.pages.BasePageFragment;
import app.pages.BatteryGuidancePage;
import app.ui.adapter.MenuAdapter;
import app.social.pages.UserProfilePage;

import app.format.PersianFormatter;
import app.ui.util.ViewHelper;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class MenuPage extends BasePageFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in setupViews. loadUserInfo finds its header views through this field, so it must run
     * after the assignment.
     */
    public View rootView;
    /**
     * Notified from loadUserInfo's news callback, so the rows redraw after the unread count is
     * saved.
     */
    public MenuAdapter menuAdapter;

    public MenuPage(LaunchPage parent) {
        super(parent, R.layout.page_user_options, parent.getString(R.string.profilePage));
    }

    public static LaunchPage getPage(MenuPage menuPage) {
        return menuPage.page;
    }

    @Override
    public void setupViews(View rootView) {
        this.rootView = rootView;
        loadUserInfo();
        // Example: 12 fetched news entries and a stored seen count of 9 save 3 as new. The
        // difference is not clamped, so a seen count above the fetched size saves a negative
        // number.
        FontApplier.loadNews(this.page, newsVector -> {
            int userInboxCount = ViewHelper.getPrefInt(this.page, "_inbox_message_count");
            int newMessagesCount = newsVector.size() - userInboxCount;
            ViewHelper.putPrefInt(this.page, "_inbox_new_message_count", newMessagesCount);
        });
        ListView listView = rootView.findViewById(R.id.menu_items);
        Vector<MenuItem2> items = new Vector<>();
        // The first argument is the row id matched in onItemClick, and the list order differs from
        // the id order. For example, id 3 is the second row and id 10 the seventh.
        items.add(new MenuItem2(1, "صفحه من", R.drawable.menu_icon_account_box));
        items.add(new MenuItem2(3, "سفرهای من", R.drawable.menu_icon_map));
        items.add(new MenuItem2(2, "اطراف من", R.drawable.menu_icon_near_me));
        items.add(new MenuItem2(4, "صندوق ورودی", R.drawable.menu_icon_inbox));
        items.add(new MenuItem2(5, "کاربران برتر", R.drawable.menu_icon_group));
        items.add(new MenuItem2(6, "دعوت از دوستان", R.drawable.menu_icon_share));
        items.add(new MenuItem2(10, "\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0645\u0633\u06cc\u0631\u200c\u06cc\u0627\u0628\u06cc", R.drawable.menu_icon_guide));
        items.add(new MenuItem2(7, "درباره ما", R.drawable.menu_icon_info));
        items.add(new MenuItem2(8, "پشتیبانی", R.drawable.menu_icon_feedback));
        items.add(new MenuItem2(9, "قوانین و مقررات", R.drawable.menu_icon_card_membership));
        items.add(new MenuItem2(11, "\u067e\u0631\u0633\u0634\u200c\u0647\u0627\u06cc \u0645\u062a\u062f\u0627\u0648\u0644", R.drawable.menu_icon_faq));
        this.menuAdapter = new MenuAdapter(this.page, items);
        listView.setAdapter(this.menuAdapter);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.profile_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing the profile needs a session; when requireLogin reports true the click
                // ends here.
                if (UserSession.requireLogin(MenuPage.getPage(MenuPage.this)))
                    return;
                MenuPage.this.page.pushFragment(new EditProfilePage(MenuPage.this.page));
            }
        });
    }

    public void loadUserInfo() {
        TextView name = this.rootView.findViewById(R.id.user_full_name);
        TextView score = this.rootView.findViewById(R.id.user_score);
        // Trimming drops the joining space when either stored name part is empty.
        name.setText((ViewHelper.getPrefString(this.page, "userProfile_firstName") + " " + ViewHelper.getPrefString(this.page, "userProfile_lastName")).trim());
        // The score is read as a float, so its text keeps a decimal part, e.g. 12 becomes "12.0",
        // before PersianFormatter formats it.
        score.setText("امتیاز: " + PersianFormatter.format(String.valueOf(ViewHelper.getPrefFloat(this.page, "userProfile_score"))));
        LaunchPage page = this.page;
        ImageView imageView = this.rootView.findViewById(R.id.user_photo);
        String thumbnail = ViewHelper.getPrefString(page, "userProfile_photo");
        // A missing or empty photo value, or the literal text "null", shows the bundled
        // placeholder. Any other value is turned into a CDN address and loaded into the view.
        if (thumbnail == null || thumbnail.equals("null") || thumbnail.length() <= 0) {
            imageView.setImageResource(R.drawable.profile_no_image);
        } else {
            MyApplication.loadImage(RequestManager.getCdnUrl(thumbnail), imageView, null);
        }
        // Unread count = fetched messages minus those already seen; refresh the menu badge afterwards
        FontApplier.loadNews(this.page, newsVector -> {
            int userInboxCount = ViewHelper.getPrefInt(this.page, "_inbox_message_count");
            int newMessagesCount = newsVector.size() - userInboxCount;
            ViewHelper.putPrefInt(this.page, "_inbox_new_message_count", newMessagesCount);
            // Posting through runOnUiThread keeps the list redraw on the UI thread, whatever
            // thread the callback runs on.
            this.page.runOnUiThread(() -> this.menuAdapter.notifyDataSetChanged());
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LaunchPage page;
        BasePageFragment fragment;
        // Dispatches on the row id, not on the position. Ids with no case do nothing.
        switch ((int) id) {
            case 1:
                // The rows with ids 1, 3, 4 and 6 need a session. When requireLogin reports true
                // the method returns without opening a page.
                if (UserSession.requireLogin(this.page)) {
                    return;
                }
                page = this.page;
                // Opens the profile of the logged-in user, using the id stored in UserSession.
                fragment = new UserProfilePage(this.page, UserSession.getUserId(this.page));
                break;
            case 2:
                page = this.page;
                fragment = new NearbyShopsPage(this.page);
                break;
            case 3:
                if (UserSession.requireLogin(this.page)) {
                    return;
                }
                page = this.page;
                fragment = new MyRoutesPage(this.page);
                break;
            case 4:
                if (UserSession.requireLogin(this.page)) {
                    return;
                }
                page = this.page;
                fragment = new NotificationsPage(this.page);
                break;
            case 5:
                page = this.page;
                fragment = new TopTenPage(this.page);
                break;
            case 6:
                if (UserSession.requireLogin(this.page)) {
                    return;
                }
                page = this.page;
                fragment = new InviteFriendsPage(this.page);
                break;
            case 7:
                page = this.page;
                fragment = new AboutPage(this.page);
                break;
            case 8:
                page = this.page;
                fragment = new ContactPage(this.page);
                break;
            case 9:
                page = this.page;
                fragment = new TermsPage(this.page);
                break;
            case 10:
                page = this.page;
                fragment = new BatteryGuidancePage(this.page);
                break;
            case 11:
                page = this.page;
                fragment = new FaqPage(this.page);
                break;
            default:
                return;
        }
        // Reached only after a case has set both page and fragment. Every case sets page to
        // this.page.
        page.pushFragment(fragment);
    }

}
