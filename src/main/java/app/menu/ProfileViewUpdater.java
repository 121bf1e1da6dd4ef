/*
 * Runnable that copies a loaded profile into the EditProfilePage form. EditProfilePage posts it to
 * the UI thread once the profile arrives. It fills the phone label from preferences and the text
 * fields from the profile, writes the birthday through onDateSet and sets the gender text. It then
 * binds the photo view and attaches the gender and birthday click listeners, so those dialogs open
 * only after a profile exists.
 */
package app.menu;

import android.widget.EditText;
import android.widget.TextView;

import app.api.callback.UserSession;
import app.calendar.persian.PersianCalendar;
import app.calendar.persian.PersianDate;
import app.format.PersianFormatter;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;

public class ProfileViewUpdater implements Runnable {

    public final EditProfilePage editPage;

    public ProfileViewUpdater(EditProfilePage editPage) {
        this.editPage = editPage;
    }

    @Override
    public void run() {
        ((TextView) editPage.rootView.findViewById(R.id.phone)).setText(
                PersianFormatter.toPersianDigits("شماره همراه شما: "
                        + ViewHelper.getPrefString(editPage.page, "userProfile_phone")));

        ((EditText) editPage.rootView.findViewById(R.id.firstname)).setText(editPage.profile.firstName);
        ((EditText) editPage.rootView.findViewById(R.id.lastname)).setText(editPage.profile.lastName);
        ((EditText) editPage.rootView.findViewById(R.id.email)).setText(editPage.profile.email);
        // A height of zero or less leaves the field as laid out instead of showing 0; weight below
        // works the same way.
        if (editPage.profile.height > 0) {
            ((EditText) editPage.rootView.findViewById(R.id.height)).setText(String.valueOf(editPage.profile.height));
        }

        if (editPage.profile.weight > 0) {
            ((EditText) editPage.rootView.findViewById(R.id.weight)).setText(String.valueOf(editPage.profile.weight));
        }

        ((EditText) editPage.rootView.findViewById(R.id.national_id)).setText(editPage.profile.nationalId);
        // An empty birthDate skips this step. The stored Gregorian date is made Persian and goes
        // through onDateSet with the month made zero-based, because onDateSet adds 1.
        if (editPage.profile.birthDate.length() > 0) {
            String[] parts = editPage.profile.birthDate.split("/");
            // birthDate must hold year, month and day in that order, for example "1990/3/21"; a
            // non-numeric part throws here.
            int gmonth = Integer.valueOf(parts[1]);
            int gday = Integer.parseInt(parts[2]);
            int gyear = Integer.parseInt(parts[0]);
            PersianDate persian = PersianCalendar.gregorianToPersian(new PersianDate(gyear, gmonth, gday));
            editPage.onDateSet(editPage.birthdayDialog, persian.year, persian.month - 1, persian.day);
        }
        // Gender must be non-null by now, since updateGenderText compares it to "m".
        editPage.updateGenderText();
        // userPhotoView is assigned only here, so the crop preview in handleActivityResult depends on
        // this having run.
        editPage.userPhotoView = editPage.rootView.findViewById(R.id.user_photo);
        // The profile's photoUrl is loaded into the photo view through
        // UserSession.loadProfileImage.
        UserSession.loadProfileImage(editPage.profile.photoUrl, editPage.userPhotoView);
        // These listeners are attached only after a profile is loaded, so the gender and birthday
        // dialogs never open with profile null.
        editPage.rootView.findViewById(R.id.gender).setOnClickListener(new GenderClickListener(editPage));
        editPage.rootView.findViewById(R.id.birthday).setOnClickListener(new BirthdayClickListener(editPage));
    }
}
