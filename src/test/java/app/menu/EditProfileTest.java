/*
 * Exercises the edit-profile page against a local BikeServer with the app launched signed in.
 * Tests reach the page either from the profile tab or, when the user's birth date is empty, as the
 * first page after launch. They then pick a photo through the real cropper, fill or pick fields,
 * and submit. The pickers helper walks the birthday dialog's view tree, and pickBirthday relies on
 * that walk finding the year, month and day pickers in that order. Results are checked on the
 * page's profile, on the server's user record and in the requests the server received, including
 * cases that must send no update at all.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.pages.MainMenuPage;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;
import server.BikeServer;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * A new server per test, so users, uploaded content and received requests start empty each
     * time.
     */
    private BikeServer server;

    @Before
    public void startServer() throws Exception {
        server = RunningApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns only once the page has loaded the profile and created its photo view, which the
     * photo and save steps use.
     */
    private static EditProfilePage openEditProfile(LaunchPage page) throws InterruptedException {
        MenuPage menu = ProfileMenu.openProfileTab(page);
        menu.getView().findViewById(R.id.profile_edit_btn).performClick();
        EditProfilePage edit = ProfileMenu.top(page, EditProfilePage.class);
        RunningApp.waitFor(() -> edit.profile != null && edit.userPhotoView != null);
        return edit;
    }

    private static String text(EditProfilePage edit, int id) {
        return ((EditText) edit.getView().findViewById(id)).getText().toString();
    }

    private static void type(EditProfilePage edit, int id, String text) {
        ((EditText) edit.getView().findViewById(id)).setText(text);
    }

    /**
     * Depth-first collection in view-tree order; the birthday dialog's three pickers come out as
     * year, month, day.
     */
    private static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker)
            found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                pickers(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    @Test
    public void aPickedPhotoIsCroppedSquareUploadedShownAndSaved() throws Exception {
        User user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        // Height and weight are filled in so that submitting the existing profile is valid.
        user.height = 165;
        user.weight = 58;
        LaunchPage page = RunningApp.launch();
        EditProfilePage edit = openEditProfile(page);
        pickPhoto(page, edit);

        // photoId is set only once the upload has succeeded.
        RunningApp.waitFor(() -> edit.profile.photoId != null);
        Bitmap shown = ((BitmapDrawable) edit.userPhotoView.getDrawable()).getBitmap();
        // The 40x20 picked image comes back cropped square, so both the displayed bitmap and the
        // uploaded file are 20x20.
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.content(edit.profile.photoId)));
        assertEquals(20, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());

        edit.getView().findViewById(R.id.submit_btn).performClick();
        // Submitting saves the uploaded photo's id on the server user.
        RunningApp.waitFor(() -> edit.profile.photoId.equals(user.photo));
    }

    /** Picks a 40x20 image, which the cropper crops square and hands back to the page. */
    private static void pickPhoto(LaunchPage page, EditProfilePage edit) throws Exception {
        File photo = new File(page.getCacheDir(), "wide.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        edit.getView().findViewById(R.id.upload_photo_btn).performClick();
        // Tapping upload first starts a content picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked file is handed back as its URI, after which the page starts the cropper.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The real CropImageActivity runs on the crop intent, and its result code and data are
        // handed back to the page.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void aFailedPhotoUploadKeepsTheOldPhotoAndHidesTheLoading() throws Exception {
        RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        LaunchPage page = RunningApp.launch();
        EditProfilePage edit = openEditProfile(page);
        // The old photo id, which both failing uploads must leave unchanged.
        String before = edit.profile.photoId;
        // The server's error reply (JSON with no photo), then a status other than 200.
        for (String base : new String[]{server.baseUrl() + "/offline", server.baseUrl() + "/api/cdn/none"}) {
            // Pointing server_url at a failing base sends the photo upload there.
            RunningApp.context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                    .putString("server_url", base).commit();
            pickPhoto(page, edit);
            // The loading dialog must be hidden even when the upload fails.
            RunningApp.waitFor(() -> !FontApplier.dialog.isShowing());
            assertEquals(before, edit.profile.photoId);
        }
    }

    @Test
    public void aFirstRunUserCompletesTheProfileAndLandsOnTheMainMenu() throws Exception {
        User user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        // An empty birth date makes the profile incomplete, so launch opens the edit page directly
        // instead of the main menu.
        user.birthDate = "";
        LaunchPage page = RunningApp.launch();
        EditProfilePage edit = (EditProfilePage) page.currentFragment;
        RunningApp.waitFor(() -> edit.profile != null && edit.userPhotoView != null);

        // Month 0 is the picker's first month.
        pickBirthday(edit, 1370, 0, 1);
        type(edit, R.id.height, "170");
        type(edit, R.id.weight, "70");
        edit.getView().findViewById(R.id.submit_btn).performClick();

        // top waits for the main menu to be on top after a successful save.
        ProfileMenu.top(page, MainMenuPage.class);
        assertTrue(user.profileComplete());
        assertEquals(70, user.weight);
    }

    @Test
    public void saveRefusesAnEmptyNameOrBirthdayAndANonNumericHeightOrWeight() throws Exception {
        User user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        user.birthDate = "";
        LaunchPage page = RunningApp.launch();
        EditProfilePage edit = (EditProfilePage) page.currentFragment;
        RunningApp.waitFor(() -> edit.profile != null && edit.userPhotoView != null);
        type(edit, R.id.height, "170");
        type(edit, R.id.weight, "70");
        // Height and weight are valid, but the birthday is still empty.
        assertRefused(page, edit);

        pickBirthday(edit, 1370, 0, 1);
        // A name of only whitespace counts as empty.
        type(edit, R.id.firstname, " ");
        assertRefused(page, edit);

        type(edit, R.id.firstname, "سارا");
        // Persian digits followed by a unit are not accepted as a number.
        type(edit, R.id.height, "۱۷۰cm");
        assertRefused(page, edit);

        type(edit, R.id.height, "170");
        type(edit, R.id.weight, "");
        assertRefused(page, edit);
    }

    private void assertRefused(LaunchPage page, EditProfilePage edit) throws InterruptedException {
        List<String> snackbars = RunningApp.snackbars(page);
        edit.getView().findViewById(R.id.submit_btn).performClick();
        // Every refusal shows the same form-error snackbar.
        RunningApp.waitFor(() -> snackbars.contains("لطفاً اطلاعات فرم را صحیح پر کنید."));
        // No refused form may send a profile update.
        assertTrue(server.received("/api/mcapi/profile/update").isEmpty());
    }

    /** Opens the birthday picker, sets the Persian date (month from 0) and confirms it. */
    private static void pickBirthday(EditProfilePage edit, int year, int month, int day) throws InterruptedException {
        edit.getView().findViewById(R.id.birthday).performClick();
        AlertDialog picker = (AlertDialog) ProfileMenu.dialog();
        List<NumberPicker> ymd = pickers(picker.getWindow().getDecorView(), new ArrayList<>());
        ymd.get(0).setValue(year);
        ymd.get(1).setValue(month);
        ymd.get(2).setValue(day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        RunningApp.waitFor(() -> !picker.isShowing());
    }

    @Test
    public void editProfileLoadsThePersianBirthdayAndSavesGenderAndANewBirthday() throws Exception {
        User user = RunningApp.signIn(server, "09121234567", "سارا", "محمدی");
        user.height = 165;
        user.weight = 58;
        LaunchPage page = RunningApp.launch();
        EditProfilePage edit = openEditProfile(page);
        assertEquals("سارا", text(edit, R.id.firstname));
        // The server's birth date appears as a Persian date with the month counted from 1.
        assertEquals("۱۳۶۹/۲/۱۱", text(edit, R.id.birthday));
        assertEquals("آقا", text(edit, R.id.gender));

        edit.getView().findViewById(R.id.gender).performClick();
        // Option 1 is the second gender choice, which the server then stores as "f".
        ProfileMenu.choose(1);
        assertEquals("خانم", text(edit, R.id.gender));

        edit.getView().findViewById(R.id.birthday).performClick();
        AlertDialog picker = (AlertDialog) ProfileMenu.dialog();
        List<NumberPicker> ymd = pickers(picker.getWindow().getDecorView(), new ArrayList<>());
        // The month picker counts from 0, so the shown month 2 is picker value 1 beside year 1369
        // and day 11.
        assertEquals(List.of(1369, 1, 11), List.of(ymd.get(0).getValue(), ymd.get(1).getValue(), ymd.get(2).getValue()));
        picker.cancel();
        pickBirthday(edit, 1370, 0, 1);
        // Picker values (1370, 0, 1) show as ۱۳۷۰/۱/۱ and are sent as the zero-padded Gregorian
        // "1991/03/21".
        assertEquals("۱۳۷۰/۱/۱", text(edit, R.id.birthday));

        type(edit, R.id.weight, "60");
        edit.getView().findViewById(R.id.submit_btn).performClick();
        RunningApp.waitFor(() -> "1991/03/21".equals(user.birthDate));
        assertEquals("f", user.gender);
        assertEquals(60, user.weight);
        // A field left unchanged keeps the server's value.
        assertEquals(165, user.height);
        // After saving, the edit page is removed and the stack empties back to the main menu.
        RunningApp.waitFor(() -> page.fragmentStack.isEmpty() && !edit.isAdded());
        assertTrue(page.currentFragment instanceof MainMenuPage);
    }
}
