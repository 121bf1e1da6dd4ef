/*
 * Checks the profile tab itself under Robolectric: what a signed-in user sees in its header, row
 * list and unread badge, and what a guest gets when tapping rows that need an account. Each test
 * starts its own BikeServer in the @Before method and stops it afterwards. The first test signs in
 * before launching and the second launches as a guest, and both reach the tab through
 * ProfileMenu.openProfileTab.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.pages.LoginPage;
import app.social.pages.UserProfilePage;

import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import server.BikeServer;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileTabShowsTheUserTheRowsAndTheUnreadBadge() throws Exception {
        User user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        user.baseScore = 42;
        // A 30x30 PNG encoded with ImageIO becomes the user's photo, so the width check below
        // shows the header loaded this image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        user.photo = server.addContent(png.toByteArray(), "image/png");
        server.addMessage(user.id, "خوش آمدید", "سلام");
        server.addMessage(null, "کمپین تازه", "بپیوندید");
        LaunchPage page = RunningApp.launch();
        MenuPage menu = ProfileMenu.openProfileTab(page);

        assertEquals("سارا محمدی", ((TextView) menu.getView().findViewById(R.id.user_full_name)).getText().toString());
        // A base score of 42 is shown with one decimal place in Persian digits.
        assertEquals("امتیاز: ۴۲.۰", ((TextView) menu.getView().findViewById(R.id.user_score)).getText().toString());
        ImageView photo = menu.getView().findViewById(R.id.user_photo);
        RunningApp.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 30);
        ListView rows = menu.getView().findViewById(R.id.menu_items);
        List<String> titles = new ArrayList<>();
        // Builds each row straight from the adapter rather than from laid-out children, so rows
        // off screen are counted too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.menu_title)).getText().toString());
        // The whole menu in order; the two escaped titles match the ones MenuPagesTest uses to
        // open BatteryGuidancePage and FaqPage.
        assertEquals(List.of("صفحه من", "سفرهای من", "اطراف من", "صندوق ورودی", "کاربران برتر", "دعوت از دوستان",
                "\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0645\u0633\u06cc\u0631\u200c\u06cc\u0627\u0628\u06cc", "درباره ما", "پشتیبانی", "قوانین و مقررات", "\u067e\u0631\u0633\u0634\u200c\u0647\u0627\u06cc \u0645\u062a\u062f\u0627\u0648\u0644"), titles);
        RunningApp.waitFor(() -> ProfileMenu.row(menu, "صندوق ورودی").findViewById(R.id.new_messages_count).isShown());
        // One personal and one broadcast message, both unread, give a badge of 2, while other rows
        // keep their badge hidden.
        assertEquals("۲", ((TextView) ProfileMenu.row(menu, "صندوق ورودی").findViewById(R.id.new_messages_count)).getText().toString());
        assertFalse(ProfileMenu.row(menu, "سفرهای من").findViewById(R.id.new_messages_count).isShown());

        UserProfilePage mine = ProfileMenu.open(page, menu, "صفحه من", UserProfilePage.class);
        assertEquals(user.id, mine.userId);
    }

    @Test
    public void aGuestIsAskedToRegisterForTheRowsThatNeedAnAccount() throws Exception {
        LaunchPage page = RunningApp.launchAsGuest();
        MenuPage menu = ProfileMenu.openProfileTab(page);
        // Each of these rows must show the sign-up prompt, and cancelling it must leave no page
        // pushed.
        for (String title : List.of("صفحه من", "سفرهای من", "صندوق ورودی", "دعوت از دوستان")) {
            ProfileMenu.tap(menu, title);
            MaterialDialog ask = (MaterialDialog) ProfileMenu.dialog();
            assertEquals("جهت استفاده از این امکان، باید ثبت نام کنید.", ask.getContentView().getText().toString());
            ask.cancel();
            RunningApp.waitFor(() -> !ask.isShowing());
            assertTrue(title, page.fragmentStack.isEmpty());
        }
        // The edit button's prompt is confirmed instead, which must lead to the login page without
        // pushing anything onto the stack.
        menu.getView().findViewById(R.id.profile_edit_btn).performClick();
        assertEquals("جهت استفاده از این امکان، باید ثبت نام کنید.", ProfileMenu.confirm());
        RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage);
        assertTrue(page.fragmentStack.isEmpty());
    }
}
