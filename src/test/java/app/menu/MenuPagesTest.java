/*
 * Drives the app's profile-menu pages under Robolectric against a local BikeServer. Each test
 * seeds the server, opens a menu row through ProfileMenu, and checks what the page shows and what
 * it sends back. The @Before method starts a fresh server and signs a user in before every test,
 * and @After stops that server, so no test sees another's data. Helpers here wait for lists to
 * fill, tap views, and type into invite rows. They also build fake WebView requests and errors and
 * a fake contacts provider, while ProfileMenu handles navigation and dialogs.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.contacts.ContactPickerDialog;
import app.contacts.PhoneNumberDialog;
import app.pages.BasePageFragment;
import app.pages.BatteryGuidancePage;
import app.pages.MainMenuPage;
import app.social.pages.PostDetailPage;
import app.social.pages.UserProfilePage;

import java.util.List;
import java.util.Map;

import org.belrotro.core.LngLat;
import org.belrotro.ui.MapView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import server.BikeServer;
import server.Ride;
import server.Shop;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * Snackbar text shown when form input is rejected; tests wait for it in the list that
     * RunningApp.snackbars collects.
     */
    private static final String FORM_ERROR = "لطفاً اطلاعات فرم را صحیح پر کنید.";
    /**
     * Snackbar text shown once a request has been accepted by the server.
     */
    private static final String SENT = "درخواست شما ارسال گردید.";

    /**
     * Started anew in signIn and stopped in stopServer for each test.
     */
    private BikeServer server;
    /**
     * Signed-in account whose id owns the posts, messages and scores the tests seed.
     */
    private User user;

    @Before
    public void signIn() throws Exception {
        server = RunningApp.startServer();
        user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Launches the app anew, switches to the profile tab and taps the row whose title matches. It
     * returns the page of the given type once that page is on top of the stack with a view, so
     * each call starts from a fresh launch.
     */
    private <T extends BasePageFragment> T openRow(String title, Class<T> type) throws InterruptedException {
        LaunchPage page = RunningApp.launch();
        return ProfileMenu.open(page, ProfileMenu.openProfileTab(page), title, type);
    }

    /**
     * The wait ends only when the adapter holds exactly count items, not at least count, so one
     * extra or missing row keeps it waiting.
     */
    private static ListView loaded(View root, int id, int count) throws InterruptedException {
        ListView list = root.findViewById(id);
        RunningApp.waitFor(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Lays out the adapter's rows as child views so the tests can read them through
        // getChildAt.
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Casts the view with this id to TextView, so the id must name a text view inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- 25. My routes ----

    @Test
    public void myRoutesShowsEachPeriodTogglesABookmarkAndOpensAPost() throws Exception {
        // hour is 3,600,000 ms and day 86,400,000 ms; every post below lasts exactly one hour.
        long now = System.currentTimeMillis(), hour = 3600_000L, day = 24 * hour;
        double[][] points = {{35.7000, 51.3400}, {35.7100, 51.3500}};
        Ride today = server.addPost(user.id, points, now - 2 * hour, now - hour);
        server.addPost(user.id, points, now - 3 * day, now - 3 * day + hour);
        server.addPost(user.id, points, now - 20 * day, now - 20 * day + hour);
        // The four own posts end about 1 hour, 3 days, 20 days and 200 days ago, so the month,
        // week and day filters keep 3, 2 and 1 of them.
        server.addPost(user.id, points, now - 200 * day, now - 200 * day + hour);
        User other = server.addUser("09127654321", "رضا", "کریمی");
        // Same time window as the first post but owned by another user, so the counts of 4 and
        // later 1 show it is left out.
        server.addPost(other.id, points, now - 2 * hour, now - hour);
        MyRoutesPage routes = openRow("سفرهای من", MyRoutesPage.class);
        View root = routes.getView();

        // Unfiltered list: the four own posts, whose durations add up to 4 hours.
        loaded(root, R.id.routes, 4);
        assertEquals("کل زمان: ۴:۰۰:۰۰", text(root, R.id.total_duration));
        String[] durations = {"کل زمان: ۳:۰۰:۰۰", "کل زمان: ۲:۰۰:۰۰", "کل زمان: ۱:۰۰:۰۰"};
        int[] buttons = {R.id.filter_month_btn, R.id.filter_week_btn, R.id.filter_day_btn};
        // Each narrower filter drops one post: month removes the 200-day one, week the 20-day one,
        // day the 3-day one. The total duration falls by an hour each time, shown in Persian
        // digits.
        for (int i = 0; i < 3; i++) {
            root.findViewById(buttons[i]).performClick();
            loaded(root, R.id.routes, 3 - i);
            assertEquals(durations[i], text(root, R.id.total_duration));
        }
        // After the day filter only the first post is left, so the distance total is its distance
        // in kilometres to two decimals. For example, 1523 m formats as 1.52 and is then shown
        // with Persian digits.
        assertEquals("کل مسیر: " + persian(String.format("%.2f", today.distance() / 1000f)) + " کیلومتر",
                text(root, R.id.total_distance));

        // The only row left after the day filter, which is the first post.
        View row = ((ListView) root.findViewById(R.id.routes)).getChildAt(0);
        assertEquals("۱:۰۰:۰۰", text(row, R.id.duration));
        ImageView bookmark = row.findViewById(R.id.bookmark_btn);
        // The bookmark tap asks for confirmation first; confirm() presses OK and returns the
        // question text.
        bookmark.performClick();
        assertEquals("آیا می\u200cخواهید این پیمایش از «صفحه من» حذف شود؟", ProfileMenu.confirm());
        // Compares ConstantState because two drawables loaded from the same resource are distinct
        // objects but share that state.
        assertEquals(routes.page.getDrawable(R.drawable.book_mark_1).getConstantState(), bookmark.getDrawable().getConstantState());
        // The server flag changes after a round trip, so it is polled rather than asserted at
        // once.
        RunningApp.waitFor(() -> !today.bookmarked);

        // Tapping the row body pushes the post detail page for that ride's id.
        row.findViewById(R.id.route_item).performClick();
        assertEquals(today.id, ProfileMenu.top(routes.page, PostDetailPage.class).postId);
    }

    /**
     * Shifts each ASCII digit by its offset from '0' onto the Persian digit range starting at '۰'
     * and copies every other character. For example, "4.25" becomes "۴.۲۵" with the point
     * unchanged.
     */
    private static String persian(String latin) {
        StringBuilder b = new StringBuilder();
        for (char c : latin.toCharArray())
            b.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        return b.toString();
    }

    // ---- 26. Nearby shops ----

    @Test
    public void nearbyShopsShowEachShopsPanelCallAndRouteToIt() throws Exception {
        // Kind 0 shop with telephone, owner, discount and address set; the two shops added after
        // it use kinds 1 and 2 and get none of these.
        Shop repair = server.addShop("دوچرخه‌سازی امید", 0, 35.7000, 51.3400);
        repair.telephone = "02188776655";
        repair.ownerName = "امید رضایی";
        repair.discount = 10;
        repair.address = "خیابان آزادی";
        server.addShop("ایستگاه آزادی", 1, 35.7200, 51.3600);
        server.addShop("پارکینگ ولیعصر", 2, 35.7400, 51.3800);
        // Device location lies south-west of all three shops and closest to the repair shop, where
        // the wait below expects the map to centre.
        RunningApp.locationAt(35.6900, 51.3300);
        NearbyShopsPage shops = openRow("اطراف من", NearbyShopsPage.class);
        View root = shops.getView();
        MapView map = root.findViewById(R.id.map_view);
        // LngLat takes longitude first, so the focal point's Y is the latitude 35.7000 of the
        // repair shop.
        RunningApp.waitFor(() -> shops.shops != null && map.getFocalPointPosition().getY() == 35.7000);

        // Titles of kinds 1 and 2 start with a bracketed kind label, while kind 0 shows the name
        // alone; the order matches the at array.
        String[] titles = {"(ایستگاه دوچرخه) ایستگاه آزادی", "(پارکینگ) پارکینگ ولیعصر", "دوچرخه‌سازی امید"};
        double[][] at = {{35.7200, 51.3600}, {35.7400, 51.3800}, {35.7000, 51.3400}};
        for (int i = 0; i < 3; i++) {
            // Moves each shop to the map centre with zero duration, then taps 3 px above the
            // centre to select it.
            map.setFocalPointPosition(new LngLat(at[i][1], at[i][0]), 0);
            tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 3);
            int shop = i;
            RunningApp.waitFor(() -> text(root, R.id.shop_name).equals(titles[shop]));
            // Only the repair shop, reached when i is 2, has a telephone, so only then is the
            // telephone row shown.
            assertEquals(i == 2, root.findViewById(R.id.telephone_row).isShown());
        }
        assertEquals("خیابان آزادی", text(root, R.id.shop_address));
        assertEquals("امید رضایی", text(root, R.id.owner_name));
        assertEquals("۱۰٪ تخفیف", text(root, R.id.discount));
        // Working hours are never set on the repair shop, so that row stays hidden.
        assertFalse(root.findViewById(R.id.working_hours_row).isShown());

        root.findViewById(R.id.call_btn).performClick();
        // The dial intent is recorded by the shadow activity instead of being started; its data is
        // the tel: URI of the shop's number.
        Intent dial = shadowOf(shops.page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());

        // After confirming, the main menu is expected to switch to its routing page with the
        // shop's coordinates as the destination, and the shops page to be removed.
        root.findViewById(R.id.route_btn).performClick();
        assertEquals("آیا می‌خواهید تا این نقطه مسیریابی شوید؟", ProfileMenu.confirm());
        MainMenuPage main = (MainMenuPage) shops.page.currentFragment;
        RunningApp.waitFor(() -> main.currentPage == main.routingPage && main.routingPage.destinationPoint != null);
        assertEquals(35.7000, main.routingPage.destinationPoint.getLatitude(), 1e-6);
        assertEquals(51.3400, main.routingPage.destinationPoint.getLongitude(), 1e-6);
        RunningApp.waitFor(() -> !shops.isAdded());
    }


    /**
     * Sends a press and a release at the same point 50 ms apart, both carrying down time t as
     * events of one gesture must.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- 27. Inbox, top ten, invite friends ----

    @Test
    public void theInboxListsTheMessagesAndClearsTheBadge() throws Exception {
        // The personal message is backdated a minute so the newer broadcast message, which has a
        // null user, is expected first in the list.
        server.addMessage(user.id, "خوش آمدید", "سلام سارا").createdAt -= 60_000;
        server.addMessage(null, "کمپین تازه", "بپیوندید");
        LaunchPage page = RunningApp.launch();
        MenuPage menu = ProfileMenu.openProfileTab(page);
        // The badge on the inbox row shows only once the unread count has arrived from the server.
        RunningApp.waitFor(() -> ProfileMenu.row(menu, "صندوق ورودی").findViewById(R.id.new_messages_count).isShown());

        NotificationsPage inbox = ProfileMenu.open(page, menu, "صندوق ورودی", NotificationsPage.class);
        // The inbox list uses the R.id.routes id, and both seeded messages must appear in it.
        ListView list = loaded(inbox.getView(), R.id.routes, 2);
        assertEquals("کمپین تازه", text(list.getChildAt(0), R.id.title));
        assertEquals("سلام سارا", text(list.getChildAt(1), R.id.content));

        // Leaving the inbox must hide the badge, so opening it has to mark both messages read.
        page.onBackPressed();
        RunningApp.waitFor(() -> !ProfileMenu.row(menu, "صندوق ورودی").findViewById(R.id.new_messages_count).isShown());
    }

    @Test
    public void topTenListsUsersByScoreAndARowOpensTheUser() throws Exception {
        // Scores 10, 50 and 30 must come back ordered 50, 30, 10, putting the signed-in user third
        // with row number 3.
        user.baseScore = 10;
        User reza = server.addUser("09127654321", "رضا", "کریمی");
        reza.baseScore = 50;
        server.addUser("09127654322", "نیما", "احمدی").baseScore = 30;
        TopTenPage top = openRow("کاربران برتر", TopTenPage.class);

        ListView list = loaded(top.getView(), R.id.list, 3);
        assertEquals("رضا کریمی", text(list.getChildAt(0), R.id.user_name));
        assertEquals("۵۰", text(list.getChildAt(0), R.id.score));
        assertEquals("نیما احمدی", text(list.getChildAt(1), R.id.user_name));
        assertEquals("۳", text(list.getChildAt(2), R.id.row_number));

        // Tapping the top row opens the profile of the highest scorer.
        list.getChildAt(0).performClick();
        assertEquals(reza.id, ProfileMenu.top(top.page, UserProfilePage.class).userId);
    }

    @Test
    public void invitesGoToTheTypedNumbersLeavingOutBadOnes() throws Exception {
        InviteFriendsPage invite = openRow("دعوت از دوستان", InviteFriendsPage.class);
        // Three rows: a valid mobile number, a five-digit number that must be dropped, and a +98
        // number kept as typed.
        typeInRow(invite, 0, "09351112233");
        addRow(invite);
        typeInRow(invite, 1, "12345");
        addRow(invite);
        typeInRow(invite, 2, "+989121112233");

        // Collected before the tap so the test can wait for the message the tap produces.
        List<String> snackbars = RunningApp.snackbars(invite.page);
        invite.getView().findViewById(R.id.invite_btn).performClick();
        RunningApp.waitFor(() -> snackbars.contains(SENT));
        // Kept numbers are sent comma-joined in row order, with no spaces.
        assertEquals("09351112233,+989121112233", server.received("/api/mcapi/social/inviteUsers").get(0).get("phones"));
        // After a successful send the page closes itself.
        RunningApp.waitFor(() -> !invite.isAdded());
    }

    @Test
    public void invitesTakeNumbersPickedFromTheContacts() throws Exception {
        // Registers the fake phone book under the contacts authority so the picker's queries reach
        // Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        InviteFriendsPage invite = openRow("دعوت از دوستان", InviteFriendsPage.class);

        // The contacts button first asks for READ_CONTACTS. Granting it on the shadow application
        // and passing the result back to the activity lets the picker dialog open.
        rowOf(invite, 0).findViewById(R.id.contacts_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(invite.page).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked.requestedPermissions));
        shadowOf((Application) RunningApp.context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        invite.page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ContactPickerDialog contacts = (ContactPickerDialog) ProfileMenu.dialog();
        // The picker is expected to show 3 rows for the provider's four entries; row 0 fills the
        // first phone slot with 09121111111.
        pick(contacts.lvContacts, 3, 0);
        RunningApp.waitFor(() -> "09121111111".equals(invite.phoneNumbers.get(0)));

        addRow(invite);
        rowOf(invite, 1).findViewById(R.id.contacts_btn).performClick();
        ContactPickerDialog again = (ContactPickerDialog) ProfileMenu.dialog();
        // Filtering by that name and confirming with IME done leaves one contact. Since it has two
        // numbers, a second dialog asks which one, and position 1 picks 09123333333.
        again.etFilter.setText("مریم");
        again.etFilter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        pick(again.lvContacts, 1, 0);
        PhoneNumberDialog numbers = (PhoneNumberDialog) ProfileMenu.dialog();
        pick(numbers.lvContacts, 2, 1);
        RunningApp.waitFor(() -> "09123333333".equals(invite.phoneNumbers.get(1)));
        // The picked number must be both stored in phoneNumbers and shown in that row's field.
        assertEquals("09123333333", ((EditText) rowOf(invite, 1).findViewById(R.id.phone)).getText().toString());

        invite.getView().findViewById(R.id.invite_btn).performClick();
        RunningApp.waitFor(() -> !server.received("/api/mcapi/social/inviteUsers").isEmpty());
        assertEquals("09121111111,09123333333", server.received("/api/mcapi/social/inviteUsers").get(0).get("phones"));
    }

    @Test
    public void invitingWithOnlyBadNumbersIsRefused() throws Exception {
        InviteFriendsPage invite = openRow("دعوت از دوستان", InviteFriendsPage.class);
        // A seven-digit number and a number written in Persian digits must both be rejected. With
        // nothing valid left, the form error shows, no request is sent and the page stays open.
        typeInRow(invite, 0, "0912123");
        addRow(invite);
        typeInRow(invite, 1, "۰۹۱۲۱۲۳۴۵۶۷");

        List<String> snackbars = RunningApp.snackbars(invite.page);
        invite.getView().findViewById(R.id.invite_btn).performClick();
        RunningApp.waitFor(() -> snackbars.contains(FORM_ERROR));
        assertTrue(server.received("/api/mcapi/social/inviteUsers").isEmpty());
        assertTrue(invite.isAdded());
    }

    /**
     * Lays out the list before indexing so that a row added since the last layout exists;
     * getChildAt gives null past the last child.
     */
    private static View rowOf(InviteFriendsPage invite, int position) {
        ListView list = invite.getView().findViewById(R.id.list);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static void typeInRow(InviteFriendsPage invite, int position, String phone) {
        ((EditText) rowOf(invite, position).findViewById(R.id.phone)).setText(phone);
    }

    /**
     * The add button sits on row 0. Each poll re-lays the list until it has one child more than
     * phoneNumbers held before, so the new row is ready to be typed in.
     */
    private static void addRow(InviteFriendsPage invite) throws InterruptedException {
        int rows = invite.phoneNumbers.size();
        rowOf(invite, 0).findViewById(R.id.add_btn).performClick();
        ListView list = invite.getView().findViewById(R.id.list);
        RunningApp.waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == rows + 1;
        });
    }

    /** Waits for the list to hold count rows and taps the one at position. */
    private static void pick(ListView list, int count, int position) throws InterruptedException {
        RunningApp.waitFor(() -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == count;
        });
        // performItemClick needs the row view, its position and the adapter's item id, the same
        // values a real tap hands to the listener.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    /** The phone book: Ali with one number, Maryam with two, and a name of spaces and digits. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for, so this one fake answers
            // both contact-list and phone-number queries.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = {{"Ali Rezaei", "09121111111"}, {"مریم", "09122222222"}, {"مریم", "09123333333"},
                    {"   12", "09124444444"}};
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1] : row[0];
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The tests only query, so the remaining operations return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- 28. About, terms, FAQ, support, battery guidance ----

    @Test
    public void aboutTermsAndFaqLoadFromTheServerAndShowTheErrorPageOnFailure() throws Exception {
        LaunchPage page = RunningApp.launch();
        MenuPage menu = ProfileMenu.openProfileTab(page);
        // Each entry holds a row title, the page class it opens and the server path its WebView is
        // expected to load.
        Object[][] pages = {{"درباره ما", AboutPage.class, "/api/capi/app_content/aboutus"},
                {"قوانین و مقررات", TermsPage.class, "/api/capi/app_content/terms"},
                {"\u067e\u0631\u0633\u0634\u200c\u0647\u0627\u06cc \u0645\u062a\u062f\u0627\u0648\u0644", FaqPage.class, "/faq_app"}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            BasePageFragment web = ProfileMenu.open(page, menu, (String) p[0], (Class<BasePageFragment>) p[1]);
            WebView view = web.getView().findViewById(R.id.webview);
            assertEquals(server.baseUrl() + p[2], shadowOf(view).getLastLoadedUrl());

            // A failed image keeps the loaded page; a failed page gives the error page.
            view.getWebViewClient().onReceivedError(view, request(server.baseUrl() + "/logo.png", false), connectionError());
            assertEquals(server.baseUrl() + p[2], shadowOf(view).getLastLoadedUrl());
            view.getWebViewClient().onReceivedError(view, request(server.baseUrl() + p[2], true), connectionError());
            assertEquals("file:///android_asset/myerrorpage.html", shadowOf(view).getLastLoadedUrl());
            // Finishing the error page's load must hide the progress view.
            view.getWebViewClient().onPageFinished(view, "file:///android_asset/myerrorpage.html");
            assertFalse(web.getView().findViewById(R.id.progress).isShown());
            page.onBackPressed();
            // The stack must be empty again before the next row is opened from the same menu.
            RunningApp.waitFor(() -> page.fragmentStack.isEmpty() && !web.isAdded());
        }
        // The error page the WebView falls back to must exist among the app's assets; open throws
        // if it is missing.
        page.getAssets().open("myerrorpage.html").close();
    }

    /**
     * Only the URL and the main-frame flag vary, which is what separates a failed sub-resource
     * from a failed page.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * Connection-refused failure passed to onReceivedError, with the code
     * WebViewClient.ERROR_CONNECT.
     */
    private static WebResourceError connectionError() {
        return new WebResourceError() {
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
    }

    @Test
    public void supportSendsTheTrimmedTextAndClearsTheField() throws Exception {
        ContactPage support = openRow("پشتیبانی", ContactPage.class);
        EditText field = support.getView().findViewById(R.id.contact_text);
        // Spaces on both sides must be stripped before sending, and the field must be emptied once
        // the success message shows.
        field.setText("  مسیر ثبت نمی‌شود  ");
        List<String> snackbars = RunningApp.snackbars(support.page);
        support.getView().findViewById(R.id.submit_btn).performClick();

        RunningApp.waitFor(() -> snackbars.contains(SENT));
        assertEquals("مسیر ثبت نمی‌شود", server.received("/api/mcapi/support/send").get(0).get("content"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void supportRefusesAnEmptyText() throws Exception {
        ContactPage support = openRow("پشتیبانی", ContactPage.class);
        ((EditText) support.getView().findViewById(R.id.contact_text)).setText("   ");
        List<String> snackbars = RunningApp.snackbars(support.page);
        support.getView().findViewById(R.id.submit_btn).performClick();

        // Whitespace-only text counts as empty: the form error shows and no request reaches the
        // server.
        RunningApp.waitFor(() -> snackbars.contains(FORM_ERROR));
        assertTrue(server.received("/api/mcapi/support/send").isEmpty());
    }

    @Test
    public void batteryGuidanceShowsTheStepsForTheChosenBrandAndVersion() throws Exception {
        BatteryGuidancePage guide = openRow(
                "\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0645\u0633\u06cc\u0631\u200c\u06cc\u0627\u0628\u06cc",
                BatteryGuidancePage.class);
        View root = guide.getView();
        // Tapping the model opens a list dialog. Item 4 selects a brand that, by these assertions,
        // defaults to version 8 and shows that version's guide text.
        root.findViewById(R.id.device_model).performClick();
        ProfileMenu.choose(4);
        assertEquals("شیائومی", text(root, R.id.device_model));
        assertEquals("نسخه 8", text(root, R.id.os_version));
        assertTrue(text(root, R.id.content).contains("بهینه ساز برنامه ها"));

        // Choosing item 1 from the version list, version 9, swaps the content to the guide for
        // that brand and version.
        root.findViewById(R.id.os_version).performClick();
        ProfileMenu.choose(1);
        assertEquals("نسخه 9", text(root, R.id.os_version));
        assertTrue(text(root, R.id.content).contains("محافظ باتری battery saver"));
    }
}
