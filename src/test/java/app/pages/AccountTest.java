/*
 * Drives the app's account flow in Robolectric against a local BikeServer that each test starts
 * fresh: the splash, the phone-number login page, the code confirm page, guest mode and the
 * session check at launch. Tests write the shared "MyPrefs" store the app reads, launch LaunchPage
 * through RunningApp, then wait on its currentFragment or fragmentStack for the expected page and
 * its view. Assertions check both the screen (snackbars, dialogs, texts) and what the server
 * recorded through received(path).
 */
package app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.menu.EditProfilePage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BikeServer;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new server per test, started in startServer and stopped in stopServer, so recorded
     * requests and users never carry over between tests.
     */
    private BikeServer server;
    /**
     * The same preferences file the app reads, so a test can set flags before launch and check
     * what the app wrote afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
        prefs = RunningApp.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A later run: the intro was done before, so the app opens on login. */
    private LaunchPage openLogin() throws InterruptedException {
        // commit() rather than apply() makes the flag land before launch reads it.
        prefs.edit().putString("fromIntro", "x").commit();
        LaunchPage page = RunningApp.launch();
        assertTrue(page.currentFragment instanceof LoginPage);
        return page;
    }

    private static BasePageFragment top(LaunchPage page) {
        // Pages opened over the base page sit on fragmentStack; with an empty stack the page on
        // screen is currentFragment, so this returns whichever the user sees.
        return page.fragmentStack.isEmpty() ? (BasePageFragment) page.currentFragment
                : (BasePageFragment) page.fragmentStack.peek();
    }

    private static void type(LaunchPage page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The text of the snackbar on screen, or null. */
    private static String snackbar(LaunchPage page) {
        TextView text = findSnackbarText(page.getWindow().getDecorView());
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search from the window's decor view for the first view with the snackbar text
     * id; it gives null when no snackbar is attached.
     */
    private static TextView findSnackbarText(View view) {
        if (view.getId() == R.id.snackbar_text)
            return (TextView) view;
        // Only view groups have children to search; a leaf view that doesn't match ends its branch
        // with null.
        if (view instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findSnackbarText(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Types the number on the login page and waits for the confirm page. */
    private static ConfirmLoginPage sendNumber(LaunchPage page, String phone) throws InterruptedException {
        type(page, R.id.login_input, phone);
        page.findViewById(R.id.login_btn).performClick();
        // Both the page and its view are awaited, because the caller's next step finds the code
        // input by id, which needs the created view.
        RunningApp.waitFor(() -> top(page) instanceof ConfirmLoginPage && top(page).getView() != null);
        return (ConfirmLoginPage) top(page);
    }

    @Test
    public void aLaterRunOpensTheSplashWithTheVersionLine() throws Exception {
        prefs.edit().putString("fromIntro", "x").commit();
        // Not made visible: that lets the clock run past the splash's two seconds.
        LaunchPage page = Robolectric.buildActivity(LaunchPage.class).create().start().resume().get();
        // Runs the tasks posted to the main looper so the splash has drawn its version line before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No other activity was started; the splash is a fragment inside LaunchPage.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.currentFragment instanceof SplashPage);
        assertEquals("نسخه اپلیکیشن: ۱.۰", ((TextView) page.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void theSplashChecksTheSessionAndPicksThePage() throws Exception {
        // signIn leaves a stored session, so the launch skips login and the session check reaches
        // workspace/userId exactly once.
        RunningApp.signIn(server, "09121111111", "سارا", "محمدی");
        assertTrue(RunningApp.launch().currentFragment instanceof MainMenuPage);
        assertEquals(1, server.received("/api/mcapi/workspace/userId").size());

        User incomplete = server.user("09121111111");
        // An empty birth date on the server makes the profile incomplete. The next launch then
        // opens EditProfilePage, and because the preference default here is true, the assert only
        // passes if the app wrote false.
        incomplete.birthDate = "";
        assertTrue(RunningApp.launch().currentFragment instanceof EditProfilePage);
        assertFalse(prefs.getBoolean("userProfile_isProfileComplete", true));

        // The server doesn't know this token, so the session check fails and the launch falls back
        // to LoginPage.
        prefs.edit().putString("token", "expired").commit();
        assertTrue(RunningApp.launch().currentFragment instanceof LoginPage);
    }

    @Test
    public void aValidNumberAsksForACodeAndOpensTheConfirmPage() throws Exception {
        LaunchPage page = openLogin();
        // The spaces around the number check that it is trimmed before it is sent.
        sendNumber(page, " 09123456789 ");
        assertEquals("09123456789", server.received("/api/capi/mobile/sendActivateCode").get(0).get("phone"));
        // A non-null code shows the server issued one for this number; a later test reads it back
        // to sign in.
        assertNotNull(server.activationCode("09123456789"));
    }

    @Test
    public void anInvalidNumberIsRefusedOnTheDevice() throws Exception {
        LaunchPage page = openLogin();
        // Seven digits fail the check on the device, so no request is made and only the snackbar
        // shows.
        type(page, R.id.login_input, "0912345");
        page.findViewById(R.id.login_btn).performClick();
        RunningApp.waitFor(() -> snackbar(page) != null);
        assertEquals(page.getString(R.string.mobile_not_valid), snackbar(page));
        assertTrue(server.received("/api/capi/mobile/sendActivateCode").isEmpty());
    }

    @Test
    public void theIssuedCodeSignsInAndOpensTheMainMenu() throws Exception {
        // A birth date is set so the profile counts as complete; otherwise sign-in would lead to
        // EditProfilePage, as the session test shows.
        server.addUser("09123456789", "سارا", "محمدی").birthDate = "1990/05/01";
        LaunchPage page = openLogin();
        sendNumber(page, "09123456789");
        // The code is read from the server, so the test types exactly what was issued.
        type(page, R.id.confirm_code_input, server.activationCode("09123456789"));
        page.findViewById(R.id.confirm_login_btn).performClick();
        RunningApp.waitFor(() -> page.currentFragment instanceof MainMenuPage && page.currentFragment.getView() != null);
        User user = server.user("09123456789");
        assertTrue(prefs.getBoolean("loggedIn", false));
        assertFalse(prefs.getString("token", "").isEmpty());
        assertEquals(user.id, prefs.getString("userProfile_id", null));
        assertEquals(user.id, server.received("/api/mcapi/workspace/userId").get(0).get("_user"));
        // An empty stack means the login and confirm pages were taken off when the main menu
        // replaced them.
        assertTrue(page.fragmentStack.isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndResendGoesBack() throws Exception {
        LaunchPage page = openLogin();
        ConfirmLoginPage confirm = sendNumber(page, "09123456789");
        // "1" is not the issued code; the snackbar shows the server's own message text, and the
        // user stays signed out on the same confirm page.
        type(page, R.id.confirm_code_input, "1");
        page.findViewById(R.id.confirm_login_btn).performClick();
        RunningApp.waitFor(() -> snackbar(page) != null);
        assertEquals("کد فعال‌سازی اشتباه است.", snackbar(page));
        assertFalse(prefs.getBoolean("loggedIn", false));
        assertSame(confirm, top(page));

        page.findViewById(R.id.confirm_resend_btn).performClick();
        // Resend takes the confirm page off; its view is null once it is destroyed, and login is
        // on top again.
        RunningApp.waitFor(() -> confirm.getView() == null);
        assertTrue(top(page) instanceof LoginPage);
    }

    @Test
    public void aGuestReachesTheMainMenuAndIsAskedToRegister() throws Exception {
        LaunchPage page = openLogin();
        page.findViewById(R.id.login_as_guest_btn).performClick();
        RunningApp.waitFor(() -> page.currentFragment instanceof MainMenuPage && page.currentFragment.getView() != null);
        // The default is false, so true here means guest sign-in wrote the flag.
        assertTrue(prefs.getBoolean("userProfile_isGuest", false));

        // Choosing a campaign needs an account, so a guest gets a dialog whose positive button
        // leads back to the login page.
        page.findViewById(R.id.campaign_select_lay).performClick();
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("جهت استفاده از این امکان، باید ثبت نام کنید.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
    }
}
