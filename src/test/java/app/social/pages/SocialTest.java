/*
 * Covers the social tab in Robolectric with a seeded local BikeServer: the feed, the post page
 * with its map, photos, sharing and reports, then the liked posts, followers, followings, user
 * search and user profile pages, and the guest case. seed() builds three users, their follows and
 * three rides before each test. The helpers wait on the page stack, on list adapters and on
 * loading views before a test touches them, because server answers arrive asynchronously. Expected
 * texts are built with PersianFormatter from the seeded rides' own computed values and checked
 * against the screen and against received(path).
 */
package app.social.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.NetworkImageView;

import app.format.PersianFormatter;
import app.pages.BasePageFragment;
import app.pages.LoginPage;
import app.pages.MainMenuPage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.belrotro.core.LngLat;
import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import server.BikeServer;
import server.Ride;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * One minute in milliseconds, used to set each ride's end time from its start.
     */
    private static final long MINUTE = 60_000L;

    private BikeServer server;
    private User sara, reza, nima;
    private Ride rezaRide, saraRide, nimaRide;

    /**
     * Sara (signed in) follows Reza; Nima follows Sara. Reza's ride (the newest, with a photo and
     * notes, liked by Nima) and Sara's own ride are in her feed; Nima's ride is not.
     */
    @Before
    public void seed() throws Exception {
        // signIn makes the first user the app's session, so "own" and "followed" below are seen
        // from that user.
        server = RunningApp.startServer();
        sara = RunningApp.signIn(server, "09120000001", "سارا", "محمدی");
        reza = server.addUser("09120000002", "رضا", "کریمی");
        nima = server.addUser("09120000003", "نیما", "احمدی");
        // The profile photo is real PNG bytes stored as server content so the image loaders can
        // decode it.
        reza.photo = server.addContent(png(40, 40), "image/png");
        sara.following.add(reza.id);
        nima.following.add(sara.id);

        // Times are epoch milliseconds; a 35-minute span is what the duration labels show as
        // 35:00.
        long rezaStart = Instant.parse("2024-05-01T10:00:00Z").toEpochMilli();
        rezaRide = server.addPost(reza.id, new double[][]{{35.7578, 51.4192}, {35.7800, 51.4250}, {35.8040, 51.4330}},
                rezaStart, rezaStart + 35 * MINUTE);
        rezaRide.campaignTitle = "سه‌شنبه‌های بدون خودرو";
        rezaRide.notes = "هوای عالی، مسیر کم‌ترافیک.";
        // One photo entry holding two content ids, a 64 px wide image and a 32 px wide one. The
        // photos test expects a 32 px thumbnail in the grid and a 64 px image when it is opened.
        rezaRide.photos.add(new String[]{server.addContent(png(64, 48), "image/png"), server.addContent(png(32, 24), "image/png")});
        // One like from the follower, so the like count starts at 1 and the signed-in user has not
        // liked it.
        rezaRide.likes.add(nima.id);
        long saraStart = Instant.parse("2024-04-20T08:00:00Z").toEpochMilli();
        saraRide = server.addPost(sara.id, new double[][]{{35.7118, 51.3878}, {35.7150, 51.3880}}, saraStart, saraStart + 5 * MINUTE);
        long nimaStart = Instant.parse("2024-04-25T08:00:00Z").toEpochMilli();
        // The signed-in user doesn't follow this user, so this ride stays out of the feed, which
        // shows two rows.
        nimaRide = server.addPost(nima.id, new double[][]{{35.7448, 51.3753}, {35.7118, 51.3878}}, nimaStart, nimaStart + 20 * MINUTE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- helpers ----

    private static byte[] png(int width, int height) throws IOException {
        // A blank RGB image encoded by ImageIO; only its size matters, as the width tells later
        // checks which image was loaded.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableId(ImageView view) {
        // Robolectric records which resource a drawable came from, so the like icons are compared
        // by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean hasBitmap(ImageView view, int width) {
        Drawable d = view.getDrawable();
        // False until the image loader has set a bitmap; the width check tells the thumbnail from
        // the large photo.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().getWidth() == width;
    }

    /** Waits for a page of the type on top of the stack, with its view, and gives it. */
    @SuppressWarnings("unchecked")
    private static <T extends BasePageFragment> T top(LaunchPage page, Class<T> type) throws InterruptedException {
        // The view is awaited too, because callers look up child views by id right away.
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && type.isInstance(page.fragmentStack.peek())
                && ((BasePageFragment) page.fragmentStack.peek()).getView() != null);
        return (T) page.fragmentStack.peek();
    }

    /** Waits until the list shows the number of rows. */
    private static ListView rows(View root, int listId, int count) throws InterruptedException {
        ListView list = root.findViewById(listId);
        // A positive child count means the list has also been laid out, not just filled, so rows
        // can be read.
        RunningApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** The row at the position, scrolled into view. */
    private static View row(ListView list, int position) throws InterruptedException {
        // setSelection scrolls the row into view; child views are indexed from the first visible
        // position, hence the subtraction.
        list.setSelection(position);
        RunningApp.waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Opens the social tab and waits for the feed. The tab loads the feed again when shown, so the
     * load at start is waited out first: its answer can't then replace the rows a test holds.
     */
    private static ListView feed(LaunchPage page, int count) throws InterruptedException {
        MainMenuPage main = (MainMenuPage) page.currentFragment;
        // The progress view is gone once a load has finished, so the same check serves before and
        // after the tab click.
        BooleanSupplier loaded = () -> main.socialPage.pageView != null
                && main.socialPage.pageView.findViewById(R.id.progress).getVisibility() == View.GONE;
        RunningApp.waitFor(loaded);
        main.navigation.findViewById(R.id.menu_social_network).performClick();
        RunningApp.waitFor(loaded);
        return rows(main.socialPage.getView(), R.id.list, count);
    }

    private static PostDetailPage openPost(LaunchPage page, ListView feed, int position) throws InterruptedException {
        row(feed, position).findViewById(R.id.feed_item).performClick();
        PostDetailPage detail = top(page, PostDetailPage.class);
        // A click listener on the share button is taken as the sign that the post's data has been
        // bound, not only fetched.
        RunningApp.waitFor(() -> detail.post != null && detail.getView().findViewById(R.id.share_btn).hasOnClickListeners());
        return detail;
    }

    private static String persian(String text) {
        return PersianFormatter.toPersianDigits(text);
    }

    /**
     * The form fields of each request the server got on the path, oldest first.
     */
    private List<Map<String, String>> sent(String path) {
        return server.received(path);
    }

    private static <T extends Element> List<T> elements(PostDetailPage detail, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Keeps the layer's order while filtering, so the last Line found is the last one drawn.
        for (Element e : detail.routeLayer.getAll().elements)
            if (type.isInstance(e))
                list.add(type.cast(e));
        return list;
    }

    /**
     * LngLat holds longitude in x and latitude in y; 1e-4 degrees is about 11 m.
     */
    private static void assertAt(double lat, double lng, LngLat pos) {
        assertEquals(lat, pos.getY(), 1e-4);
        assertEquals(lng, pos.getX(), 1e-4);
    }

    /** The report sheet the page opened; taps its first reason (spam). */
    private static void reportSpam(LaunchPage page) throws InterruptedException {
        // The report sheet is a dialog fragment found by its tag; its view must exist before its
        // first reason is clicked, and that reason is sent as reportId "1".
        RunningApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog") != null
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog")).getView() != null);
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getView().findViewById(R.id.textView1).performClick();
    }

    // ---- the feed ----

    @Test
    public void theFeedShowsFollowedRidesAndLikesReachTheServer() throws Exception {
        LaunchPage page = RunningApp.launch();
        // The feed holds the followed user's ride, the newest, at row 0 and the signed-in user's
        // own ride at row 1.
        ListView feed = feed(page, 2);

        View others = row(feed, 0);
        assertEquals("رضا کریمی", text(others, R.id.destination));
        // The expected text comes from the ride's own distance through the same digit formatter,
        // so the test does not hard-code it.
        assertEquals(persian(rezaRide.distance() / 1000 + " کیلومتر"), text(others, R.id.distance));
        assertEquals(persian("35:00"), text(others, R.id.duration));
        assertEquals("۱۴۰۳/۲/۱۲", text(others, R.id.date));
        assertEquals("۱", text(others, R.id.likes_count));
        // like_12 is the icon for a ride the signed-in user has not liked; like_11 replaces it
        // once liked.
        assertEquals(R.drawable.like_12, drawableId(others.findViewById(R.id.like_btn)));
        NetworkImageView cover = others.findViewById(R.id.feed_cover);
        RunningApp.waitFor(() -> hasBitmap(cover, 64));

        View own = row(feed, 1);
        assertEquals(saraRide.destinationAddress, text(own, R.id.destination));
        // An own ride hides the poster's photo; its like count is INVISIBLE, so it still keeps its
        // space in the row.
        assertEquals(View.GONE, own.findViewById(R.id.user_photo).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.likes_count).getVisibility());
        // The own ride is short, and its distance is shown in metres rather than kilometres.
        assertEquals(persian(saraRide.distance() + " متر"), text(own, R.id.distance));

        // The row is looked up again because scrolling can recycle ListView row views.
        others = row(feed, 0);
        ImageView like = others.findViewById(R.id.like_btn);
        // Count and icon change at once on the click, before the server answers; the server's like
        // list is then awaited on its own.
        like.performClick();
        assertEquals("۲", text(others, R.id.likes_count));
        assertEquals(R.drawable.like_11, drawableId(like));
        RunningApp.waitFor(() -> server.ride(rezaRide.id).likes.contains(sara.id));
        like.performClick();
        assertEquals("۱", text(others, R.id.likes_count));
        assertEquals(R.drawable.like_12, drawableId(like));
        RunningApp.waitFor(() -> !server.ride(rezaRide.id).likes.contains(sara.id));
        // Taking the like back goes to unLike with the post id.
        assertEquals(rezaRide.id, sent("/api/mcapi/social/unLike").get(0).get("postId"));

        PostDetailPage detail = openPost(page, feed, 0);
        assertEquals(rezaRide.id, detail.postId);
    }

    // ---- the post page ----

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePostPageShowsTheRideOnTheMapAndItsStats() throws Exception {
        // The fixed screen size in this test's config gives the map a real size, so fitting the
        // camera to the ride can be checked.
        LaunchPage page = RunningApp.launch();
        PostDetailPage detail = openPost(page, feed(page, 2), 0);
        View v = detail.getView();

        assertEquals(rezaRide.campaignTitle, text(v, R.id.campaign_title));
        assertEquals(rezaRide.startAddress, text(v, R.id.start_address));
        assertEquals(rezaRide.destinationAddress, text(v, R.id.destination_address));
        // Locale.ROOT keeps '.' as the decimal point before the digits are turned Persian.
        assertEquals(persian(String.format(Locale.ROOT, "%.2f", rezaRide.distance() / 1000f) + " کیلومتر"), text(v, R.id.distance));
        assertEquals(persian("35:00"), text(v, R.id.duration));
        assertEquals(persian(rezaRide.speed() + " کیلومتر در ساعت"), text(v, R.id.avg_speed));
        assertEquals(persian(rezaRide.score() + " امتیاز"), text(v, R.id.score));
        assertEquals(persian(rezaRide.calories(0) + " کیلوکالری"), text(v, R.id.calorie));
        assertEquals(persian(rezaRide.savedCo2() + " "), text(v, R.id.co2));
        assertEquals("۱۴۰۳/۲/۱۲", text(v, R.id.from_date));
        assertEquals("۱۴۰۳/۲/۱۲", text(v, R.id.to_date));
        assertEquals("۱", text(v, R.id.likes_count));

        // Two markers, at the ride's first and last points.
        List<Marker> markers = elements(detail, Marker.class);
        assertEquals(2, markers.size());
        assertAt(35.7578, 51.4192, markers.get(0).getPos());
        assertAt(35.8040, 51.4330, markers.get(1).getPos());
        List<Line> lines = elements(detail, Line.class);
        assertFalse(lines.isEmpty());
        // The track is the last Line on the layer and carries all three seeded points.
        Line track = lines.get(lines.size() - 1);
        assertEquals(3, track.getPoses().size());
        assertAt(35.7800, 51.4250, track.getPoses().get(1));
        // The camera is centred on the ride's bounds and zoomed in on it.
        assertEquals((51.4192 + 51.4330) / 2, detail.mapView.getFocalPointPosition().getX(), 1e-4);
        assertTrue(detail.mapView.getFocalPointPosition().getY() > 35.7578 && detail.mapView.getFocalPointPosition().getY() < 35.8040);
        assertTrue(detail.mapView.getZoom() > 10);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRideWestOfGreenwichAndSouthOfTheEquatorIsFramedByItsOwnBounds() throws Exception {
        // A newer ride with negative latitude and longitude, so it is at feed row 0 and the feed
        // has three rows.
        long start = Instant.parse("2024-05-02T10:00:00Z").toEpochMilli();
        server.addPost(reza.id, new double[][]{{-22.9519, -43.2105}, {-22.9600, -43.2000}, {-22.9711, -43.1822}}, start, start + 20 * MINUTE);
        LaunchPage page = RunningApp.launch();
        PostDetailPage detail = openPost(page, feed(page, 3), 0);

        LngLat focus = detail.mapView.getFocalPointPosition();
        // (-43.2105 + -43.1822) / 2 = -43.19635; negative bounds must be averaged the same way as
        // positive ones.
        assertEquals((-43.2105 - 43.1822) / 2, focus.getX(), 1e-4);
        assertTrue(focus.getY() < -22.9519 && focus.getY() > -22.9711);
        assertTrue(detail.mapView.getZoom() > 10);
    }

    @Test
    public void thePostPageShowsPhotosSharesAndReports() throws Exception {
        LaunchPage page = RunningApp.launch();
        PostDetailPage detail = openPost(page, feed(page, 2), 0);
        View v = detail.getView();

        // The photos dialog shows the ride's notes and one grid cell for its one photo entry.
        v.findViewById(R.id.photos_btn).performClick();
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog photos = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(rezaRide.notes, text(photos.getCustomView(), R.id.social_notes));
        GridView grid = photos.getCustomView().findViewById(R.id.social_photos);
        RunningApp.waitFor(() -> grid.getChildCount() == 1);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.photo);
        RunningApp.waitFor(() -> hasBitmap(thumb, 32));
        // Opening a thumbnail shows a second dialog whose progress view hides once the 64 px image
        // is in place; both dialogs are dismissed before the share check.
        grid.getChildAt(0).performClick();
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() != photos && ShadowDialog.getLatestDialog().isShowing());
        View largeView = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ImageView large = largeView.findViewById(R.id.photo);
        RunningApp.waitFor(() -> hasBitmap(large, 64) && largeView.findViewById(R.id.progress).getVisibility() == View.GONE);
        ShadowDialog.getLatestDialog().dismiss();
        photos.dismiss();

        v.findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser wrapping a plain-text ACTION_SEND.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("من "));

        // The list is taken before the report, so it collects the confirmation snackbar.
        List<String> messages = RunningApp.snackbars(page);
        v.findViewById(R.id.report_post).performClick();
        reportSpam(page);
        RunningApp.waitFor(() -> sent("/api/mcapi/report/trackingPhoto").size() == 1);
        assertEquals(rezaRide.id, sent("/api/mcapi/report/trackingPhoto").get(0).get("trackingId"));
        assertEquals("1", sent("/api/mcapi/report/trackingPhoto").get(0).get("reportId"));
        RunningApp.waitFor(() -> messages.contains("گزارش شما با موفقیت ارسال شد، ممنون از همکاری شما."));
    }

    @Test
    public void aPostTheServerNoLongerGivesShowsItsMessageAndClosesThePage() throws Exception {
        LaunchPage page = RunningApp.launch();
        ListView feed = feed(page, 2);
        List<String> messages = RunningApp.snackbars(page);
        // Cleared after the feed has loaded, so the row is still shown but the server no longer
        // gives the post when it is opened.
        rezaRide.bookmarked = false;

        row(feed, 0).findViewById(R.id.feed_item).performClick();
        RunningApp.waitFor(() -> messages.contains("این پست یافت نشد."));
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());
    }

    // ---- liked posts, followers, followings, search ----

    @Test
    public void likedPostsFollowersFollowingsAndSearchListTheirUsers() throws Exception {
        // The signed-in user likes two rides, so the liked posts page has two rows and row 0 is
        // the follower's ride.
        saraRide.likes.add(sara.id);
        nimaRide.likes.add(sara.id);
        LaunchPage page = RunningApp.launch();
        View social = ((MainMenuPage) page.currentFragment).socialPage.getView();
        // The feed load is waited out first, so its answer does not land while the other pages are
        // open.
        feed(page, 2);

        social.findViewById(R.id.liked_posts_btn).performClick();
        ListView liked = rows(top(page, LikedPostsPage.class).getView(), R.id.list, 2);
        assertEquals("نیما احمدی", text(row(liked, 0), R.id.destination));
        page.onBackPressed();
        // Each page is taken off before the next button, so top() finds the new page rather than
        // the old one.
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());

        social.findViewById(R.id.follower_users_btn).performClick();
        // The follower is the only user following the signed-in user, and the followed user is the
        // only one it follows.
        ListView followers = rows(top(page, FollowersPage.class).getView(), R.id.followers, 1);
        assertEquals("نیما احمدی", text(row(followers, 0), R.id.user_name));
        page.onBackPressed();
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());

        social.findViewById(R.id.following_users_btn).performClick();
        ListView followings = rows(top(page, FollowingsPage.class).getView(), R.id.followers, 1);
        assertEquals("رضا کریمی", text(row(followings, 0), R.id.user_name));
        page.onBackPressed();
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty());

        social.findViewById(R.id.search_users_btn).performClick();
        View search = top(page, SocialSearchPage.class).getView();
        ((EditText) search.findViewById(R.id.search_text)).setText(" رضا ");
        // The spaces around the keyword are trimmed before the search is sent.
        search.findViewById(R.id.search_btn).performClick();
        ListView found = rows(search, R.id.followers, 1);
        assertEquals("رضا", sent("/api/mcapi/social/searchUsers").get(0).get("searchStr"));
        // Tapping a result opens that user's profile page.
        row(found, 0).performClick();
        assertEquals(reza.id, top(page, UserProfilePage.class).userId);
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndSaysWhenNothingIsFound() throws Exception {
        LaunchPage page = RunningApp.launch();
        feed(page, 2);
        ((MainMenuPage) page.currentFragment).socialPage.getView().findViewById(R.id.search_users_btn).performClick();
        View search = top(page, SocialSearchPage.class).getView();
        List<String> messages = RunningApp.snackbars(page);

        ((EditText) search.findViewById(R.id.search_text)).setText("   ");
        // A blank keyword is refused on the device, with no search request.
        search.findViewById(R.id.search_btn).performClick();
        RunningApp.waitFor(() -> messages.contains("لطفاً عبارت مورد جستجو را وارد نمایید."));
        assertTrue(sent("/api/mcapi/social/searchUsers").isEmpty());

        ((EditText) search.findViewById(R.id.search_text)).setText("مریم");
        // An unmatched keyword sends the search but leaves the list empty and shows a not-found
        // message.
        search.findViewById(R.id.search_btn).performClick();
        RunningApp.waitFor(() -> messages.contains("هیچ نتیجه\u200cای یافت نشد."));
        assertEquals(0, ((ListView) search.findViewById(R.id.followers)).getAdapter().getCount());
    }

    // ---- a user's page ----

    @Test
    public void aUsersPageShowsStatsAndPostsFollowsAndReports() throws Exception {
        LaunchPage page = RunningApp.launch();
        // Tapping the poster's photo in a feed row opens that user's profile.
        row(feed(page, 2), 0).findViewById(R.id.user_photo).performClick();
        UserProfilePage profile = top(page, UserProfilePage.class);
        View v = profile.getView();
        ListView posts = rows(v, R.id.list, 1);

        assertEquals("رضا کریمی", text(v, R.id.user_full_name));
        // One follower, the signed-in user, and no followings, as seeded.
        assertEquals("۱", text(v, R.id.social_followers_count));
        assertEquals("۰", text(v, R.id.social_following_count));
        assertEquals("۱", text(v, R.id.completed_routes_count));
        assertEquals("مسافت طی شده: " + persian(String.format(Locale.ROOT, "%.2f", rezaRide.distance() / 1000f) + " کیلومتر"),
                text(v, R.id.total_distance));
        assertEquals("زمان سفرها: " + persian("35:00"), text(v, R.id.total_duration));
        assertEquals("رضا کریمی", text(row(posts, 0), R.id.destination));

        TextView follow = v.findViewById(R.id.follow_btn);
        // The button starts in the followed state. Each click flips its text and the follower
        // count at once, and the server's follow list then catches up.
        assertEquals("دنبال نکردن", follow.getText().toString());
        follow.performClick();
        assertEquals("دنبال کردن", follow.getText().toString());
        assertEquals("۰", text(v, R.id.social_followers_count));
        RunningApp.waitFor(() -> !sara.following.contains(reza.id));
        follow.performClick();
        assertEquals("دنبال نکردن", follow.getText().toString());
        assertEquals("۱", text(v, R.id.social_followers_count));
        RunningApp.waitFor(() -> sara.following.contains(reza.id));

        List<String> messages = RunningApp.snackbars(page);
        v.findViewById(R.id.report_btn).performClick();
        reportSpam(page);
        // A profile report goes to its own path with the reported user's id.
        RunningApp.waitFor(() -> sent("/api/mcapi/report/profile").size() == 1);
        assertEquals(reza.id, sent("/api/mcapi/report/profile").get(0).get("userId"));
        RunningApp.waitFor(() -> messages.contains("گزارش شما با موفقیت ارسال شد، ممنون از همکاری شما."));
    }

    @Test
    public void aGuestSeesTheRegisterPageInsteadOfTheFeed() throws Exception {
        // Turning loggedIn off before a guest launch makes the social tab show its register
        // layout.
        RunningApp.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("loggedIn", false).commit();
        LaunchPage page = RunningApp.launchAsGuest();
        MainMenuPage main = (MainMenuPage) page.currentFragment;
        main.navigation.findViewById(R.id.menu_social_network).performClick();
        View social = main.socialPage.getView();
        RunningApp.waitFor(() -> social.isShown());
        // The guest layout has no list at all, and no feed request is sent.
        assertTrue(social.findViewById(R.id.list) == null);
        assertTrue(sent("/api/mcapi/social/getMyFeed").isEmpty());

        // The register button leads back to the login page.
        social.findViewById(R.id.register).performClick();
        RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
    }
}
