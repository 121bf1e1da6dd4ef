/*
 * Exercises the campaigns tab against a local BikeServer, driving the real app under Robolectric.
 * Each test seeds campaigns and users on the server, launches the app signed in or as a guest,
 * opens the campaigns tab and then a campaign's detail page, and checks both the views and what
 * reached the server and the "MyPrefs" preferences. The helpers must run in order: campaignsTab
 * waits until the list's rows are laid out, and open needs those rows to find the view holder it
 * taps. Joining, fetching a campaign that is not cached, guest refusal and a failed join each get
 * their own test.
 */
package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.NetworkImageView;

import app.campaign.page.CampaignDetailPage;
import app.campaign.page.CampaignPage;
import app.pages.LoginPage;
import app.pages.MainMenuPage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import server.BikeServer;
import server.Campaign;
import server.User;

import shared.ui.helper.FontApplier;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /**
     * A fresh server for each test, started before it and stopped after it, so campaigns and
     * received requests never carry over between tests.
     */
    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so the next test's startServer is not left alongside a
        // server that is still running.
        server.stop();
    }

    private static SharedPreferences prefs() {
        // The app keeps the signed-in token and the chosen campaign's id and title in this file,
        // so the tests read them here and change the token here.
        return RunningApp.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Opens the campaigns tab and waits for its rows. */
    private static CampaignPage campaignsTab(LaunchPage page, int rows) throws InterruptedException {
        // The cast holds only when launch has already landed on the main menu.
        MainMenuPage main = (MainMenuPage) page.currentFragment;
        main.navigation.findViewById(R.id.menu_campaign).performClick();
        // The list fills asynchronously, and findViewHolderForAdapterPosition returns null for
        // rows that are not laid out, so the wait needs both an adapter and exactly the expected
        // number of children.
        RunningApp.waitFor(() -> main.campaignPage.campaignList.getAdapter() != null
                && main.campaignPage.campaignList.getChildCount() == rows);
        return main.campaignPage;
    }

    /** Taps the campaign's row and waits for its detail page. */
    private static CampaignDetailPage open(LaunchPage page, CampaignPage tab, int position) throws InterruptedException {
        // The tab must already have waited for this position's row, or row is null here.
        RecyclerView.ViewHolder row = tab.campaignList.findViewHolderForAdapterPosition(position);
        row.itemView.findViewById(R.id.adp_view).performClick();
        // Waits until the detail page is on top of the fragment stack and its view exists, because
        // its text views are only filled after the view is created.
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && page.fragmentStack.peek() instanceof CampaignDetailPage
                && ((CampaignDetailPage) page.fragmentStack.peek()).getView() != null);
        return (CampaignDetailPage) page.fragmentStack.peek();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG, so a later check can tell the server's
     * image apart from a placeholder by its width alone.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void theTabListsCampaignsAndTheDetailJoinsOne() throws Exception {
        // Added first, so it is expected in row 0 and the second campaign in row 1.
        Campaign tuesdays = server.addCampaign("سه‌شنبه‌های بدون خودرو", "هر سه‌شنبه با دوچرخه به محل کار بروید.");
        // 10:00 UTC stays on the same calendar day in zones from UTC-10 to UTC+13, so the shown
        // date does not depend on the device's time zone.
        tuesdays.startDate = Instant.parse("2024-05-01T10:00:00Z").toEpochMilli();
        tuesdays.endDate = Instant.parse("2024-07-01T10:00:00Z").toEpochMilli();
        // The content id returned by the server becomes the campaign's photo, which the row then
        // loads over the network.
        tuesdays.photo = server.addContent(png(37, 23), "image/png");
        // This campaign has no photo, so its row should fall back to the placeholder drawable.
        server.addCampaign("رکاب برای هوای پاک", "هر کیلومتر رکاب، یک قدم به سوی هوای پاک‌تر.");
        User sara = RunningApp.signIn(server, "09120000001", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();

        CampaignPage tab = campaignsTab(page, 2);
        View first = tab.campaignList.findViewHolderForAdapterPosition(0).itemView;
        View second = tab.campaignList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(tuesdays.name, ((TextView) first.findViewById(R.id.title)).getText().toString());
        NetworkImageView photo = first.findViewById(R.id.photo);
        // NetworkImageView loads asynchronously; a width of 37 shows that the decoded server image
        // is in place rather than a default drawable.
        RunningApp.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 37);
        assertEquals("رکاب برای هوای پاک", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // The placeholder is identified by the resource it was created from.
        assertEquals(R.drawable.campaign_no_image,
                shadowOf(((NetworkImageView) second.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());

        CampaignDetailPage detail = open(page, tab, 0);
        assertEquals(tuesdays.description, detail.noteView.getText().toString());
        assertEquals(View.VISIBLE, detail.startTimeLayout.getVisibility());
        // Dates are shown in the Persian calendar and in Persian digits, with the month and day
        // not zero-padded.
        assertEquals("۱۴۰۳/۲/۱۲", detail.startTimeView.getText().toString());
        assertEquals(View.VISIBLE, detail.endTimeLayout.getVisibility());
        assertEquals("۱۴۰۳/۴/۱۱", detail.endTimeView.getText().toString());

        // Joining should close the detail page and switch the bottom navigation to the routing
        // tab, where the active campaign's name then appears.
        detail.startButton.performClick();
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty()
                && ((MainMenuPage) page.currentFragment).navigation.getSelectedItemId() == R.id.menu_routing);
        MainMenuPage main = (MainMenuPage) page.currentFragment;
        RunningApp.waitFor(() -> tuesdays.name.equals(main.routingPage.activeCampaignText.getText().toString()));
        // The join is recorded in two places, on the server user and in local preferences as both
        // id and title.
        assertEquals(tuesdays.id, server.user(sara.id).campaignId);
        assertEquals(tuesdays.id, prefs().getString("userProfile_campaign", ""));
        assertEquals(tuesdays.name, prefs().getString("userProfile_campaignTitle", ""));
    }

    @Test
    public void aCampaignNotInTheCacheIsFetchedAndItsMissingDatesStayHidden() throws Exception {
        Campaign clean = server.addCampaign("رکاب برای هوای پاک", "هر کیلومتر رکاب، یک قدم به سوی هوای پاک‌تر.");
        RunningApp.signIn(server, "09120000001", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();
        CampaignPage tab = campaignsTab(page, 1);
        // Emptying the cache after the list loads forces the detail page to fetch the campaign
        // from /api/capi/campaign/get.
        FontApplier.campaignCache.clear();

        CampaignDetailPage detail = open(page, tab, 0);
        // The fetch is asynchronous, so the description is waited for instead of asserted at once.
        RunningApp.waitFor(() -> clean.description.equals(detail.noteView.getText().toString()));
        // The first request to the get endpoint must carry the tapped campaign's id.
        assertEquals(clean.id, server.received("/api/capi/campaign/get").get(0).get("campaignId"));
        // A campaign with no start or end date hides both date rows completely (GONE) instead of
        // leaving an empty label.
        assertEquals(View.GONE, detail.startTimeLayout.getVisibility());
        assertEquals(View.GONE, detail.endTimeLayout.getVisibility());
    }

    @Test
    public void aGuestIsAskedToRegisterInsteadOfJoining() throws Exception {
        server.addCampaign("رکاب برای هوای پاک", "هر کیلومتر رکاب، یک قدم به سوی هوای پاک‌تر.");
        // As a guest there is no signed-in user, so joining must not reach the server.
        LaunchPage page = RunningApp.launchAsGuest();
        CampaignDetailPage detail = open(page, campaignsTab(page, 1), 0);

        detail.startButton.performClick();
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("جهت استفاده از این امکان، باید ثبت نام کنید.", dialog.getContentView().getText().toString());
        // The guest's tap sent no join request; the dialog takes its place.
        assertTrue(server.received("/api/mcapi/campaign/join").isEmpty());

        // Confirming the dialog should take the guest to the login page.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
    }

    @Test
    public void aFailedJoinShowsAnErrorAndKeepsThePage() throws Exception {
        server.addCampaign("رکاب برای هوای پاک", "هر کیلومتر رکاب، یک قدم به سوی هوای پاک‌تر.");
        RunningApp.signIn(server, "09120000001", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();
        CampaignDetailPage detail = open(page, campaignsTab(page, 1), 0);
        // The token is swapped only after the list has loaded with the valid one, so only the join
        // request carries the changed token.
        prefs().edit().putString("token", "expired").commit();

        // Snackbar collection starts before the tap so that the error message cannot be missed.
        List<String> messages = RunningApp.snackbars(page);
        detail.startButton.performClick();
        RunningApp.waitFor(() -> messages.contains(page.getString(R.string.an_error)));
        // Exactly one join attempt reached the server, so the failure did not trigger a retry.
        assertEquals(1, server.received("/api/mcapi/campaign/join").size());
        // On failure the detail page stays on the stack and nothing is stored locally.
        assertTrue(page.fragmentStack.contains(detail));
        assertEquals("", prefs().getString("userProfile_campaign", ""));
    }
}
