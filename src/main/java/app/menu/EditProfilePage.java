/*
 * Shows and saves the user's profile form. setupViews wires the buttons and requests the stored
 * profile; ProfileLoadCallback hands the reply to a listener, which keeps it in profile and has
 * ProfileViewUpdater fill the form on the UI thread. A picked photo goes to photoPickListener,
 * which starts a square crop screen; the crop comes back through handleActivityResult, which
 * previews it and uploads it with PhotoUploadListener. The form shows the birthday in the Persian
 * calendar, while profile.birthDate holds the Gregorian year/month/day text, and onDateSet
 * converts between the two. saveProfile copies the form into profile, checks the required fields
 * and posts them to the update endpoint.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.api.callback.ProfileLoadCallback;
import app.api.callback.ProfileSaveCallback;
import app.api.callback.UserSession;
import app.bitmap.BitmapLoader;
import app.callback.DoneCallback;
import app.callback.FormListener;
import app.calendar.CalendarDate;
import app.calendar.persian.PersianCalendar;
import app.calendar.persian.PersianDate;
import shared.ui.helper.FontApplier;
import app.format.PersianFormatter;
import app.media.PickCallback;
import app.media.PickResult;
import app.model.UserProfile;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.BasePageFragment;
import app.pages.MainMenuPage;
import app.ui.dialog.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class EditProfilePage extends BasePageFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Request code for the crop screen. handleActivityResult accepts a result with this code, or any
     * result while photoCropPending is set.
     */
    private static final int REQUEST_CROP_PICTURE = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;
    /**
     * Loaded profile, null until the load callback arrives; ProfileViewUpdater,
     * GenderSelectListener and PhotoUploadListener all read or write this same object.
     */
    public UserProfile profile;
    /**
     * Latest dialog built by showBirthdayPicker; ProfileViewUpdater passes it to onDateSet, where
     * it may still be null because onDateSet ignores its dialog argument.
     */
    public DatePickerDialog birthdayDialog;
    public CircleImageView userPhotoView;
    public View rootView;
    public boolean photoCropPending;
    /**
     * True when the profile was already complete as the page opened; after a successful save it
     * decides between going back and moving on to MainMenuPage.
     */
    public final boolean isSubPage;
    /**
     * Only onPhotoPicked does anything in this listener; the upload button routes picked images to
     * it.
     */
    public FormListener photoPickListener = new FormListener() {
        @Override
        public void onSubmit(String urgency, String notes, String typeL2, String typeL3, String trackingType) {

        }

        @Override
        public void onPhotoPicked(PickResult result) {
            // Set before the cropper starts so handleActivityResult still takes the next result if its
            // request code differs. handleActivityResult clears it again.
            photoCropPending = true;
            Uri sourceUri = result.uri;
            // A fixed 1:1 ratio makes the crop square, matching the round CircleImageView preview.
            CropImageOptions options = new CropImageOptions();
            options.aspectRatioX = 1;
            options.aspectRatioY = 1;
            options.fixAspectRatio = true;
            Activity activity = EditProfilePage.this.page;
            options.validate();
            options.validate();
            // Hand the picked image over to the cropper screen
            Intent intent = new Intent();
            intent.setClass(activity, CropImageActivity.class);
            Bundle bundle = new Bundle();
            // The source URI and options travel inside one bundle under CROP_IMAGE_EXTRA_BUNDLE,
            // the extras CropImageActivity reads.
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, sourceUri);
            bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, options);
            intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
            // Started from the activity, so the crop result goes to the activity's
            // onActivityResult and reaches this page only through handleActivityResult.
            activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
        }
    };

    public EditProfilePage(LaunchPage page) {
        super(page, R.layout.page_edit_profile, "اطلاعات پروفایل", UserSession.isProfileComplete(page), false);
        // Same flag as passed to the base constructor, kept so the save callback can choose where
        // to navigate.
        isSubPage = UserSession.isProfileComplete(page);
        page.activeFragment = this;
    }

    @Override
    public void setupViews(View contentView) {
        rootView = contentView;
        contentView.findViewById(R.id.submit_btn).setOnClickListener(view -> {
            onSubmitClicked(EditProfilePage.this);
        });
        contentView.findViewById(R.id.upload_photo_btn).setOnClickListener(view -> {
            // The picked result is forwarded to photoPickListener, which starts the cropper.
            FontApplier.pickImage(getPhotoPage(EditProfilePage.this), new PickCallback() {
                @Override
                public void onPickResult(PickResult result) {
                    photoPickListener.onPhotoPicked(result);
                }
            });
        });
        LaunchPage activity = page;
        UserSession.ProfileListener listener = new UserSession.ProfileListener() {
            @Override
            public void onProfileLoaded(UserProfile loadedProfile) {
                profile = loadedProfile;
                // View work is posted with runOnUiThread so ProfileViewUpdater touches the form on
                // the UI thread whatever thread delivers the profile.
                page.runOnUiThread(new ProfileViewUpdater(EditProfilePage.this));
            }
        };
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("", ""));
        // The session token from UserSession goes with the request; the listener sees the profile
        // only after ProfileLoadCallback handles the reply.
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/profile/get", params, new ProfileLoadCallback(activity, listener), UserSession.getToken(activity), true);
    }

    public static void showGenderDialog(EditProfilePage editPage) {
        String[] genderOptions = new String[]{"آقا", "خانم"};
        // Preselects index 0 when gender is "m" and index 1 for any other value; a null gender
        // throws here.
        FontApplier.showSingleChoice(editPage.page, "جنسیت", genderOptions, new GenderSelectListener(editPage), !editPage.profile.gender.equals("m") ? 1 : 0);
    }

    public final void showBirthdayPicker() {
        // Today's date is the picker's start unless a stored birthday replaces it below.
        CalendarDate now = new CalendarDate();
        int year = now.year;
        int month = now.month;
        int day = now.day;
        if (profile != null && profile.birthDate != null && profile.birthDate.length() > 0) {
            // birthDate is parsed as Gregorian year/month/day, for example "1990/3/21" gives 1990,
            // 3 and 21; a non-numeric part throws NumberFormatException.
            String[] parts = profile.birthDate.split("/");
            int gyear = Integer.valueOf(parts[0]);
            int gmonth = Integer.valueOf(parts[1]);
            int gday = Integer.valueOf(parts[2]);
            PersianDate persianDate = PersianCalendar.gregorianToPersian(new PersianDate(gyear, gmonth, gday));
            year = persianDate.year;
            // The picker's months are zero-based, matching onDateSet, which adds 1 back.
            month = persianDate.month - 1;
            day = persianDate.day;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.onDateSetListener = this;
        datePickerDialog.calendar.setDate(year, month, day);
        datePickerDialog.autoDismiss = false;
        birthdayDialog = datePickerDialog;
        CalendarDate maxDate = new CalendarDate();
        maxDate.setTimeInMillis(System.currentTimeMillis());
        birthdayDialog.show(page.getFragmentManager(), "1");
    }

    public final void saveProfile() {
        // Any failure in this block, such as an empty or non-numeric height or weight, or profile
        // still null, shows the form error and sends nothing.
        try {
            profile.firstName = ((EditText) rootView.findViewById(R.id.firstname)).getText().toString().trim();
            profile.lastName = ((EditText) rootView.findViewById(R.id.lastname)).getText().toString().trim();
            profile.email = ((EditText) rootView.findViewById(R.id.email)).getText().toString().trim();
            profile.height = Integer.parseInt(((EditText) rootView.findViewById(R.id.height)).getText().toString());
            profile.weight = Integer.parseInt(((EditText) rootView.findViewById(R.id.weight)).getText().toString());
            profile.nationalId = ((EditText) rootView.findViewById(R.id.national_id)).getText().toString().trim();
        } catch (Exception e) {
            page.showSnackbar("لطفاً اطلاعات فرم را صحیح پر کنید.");
            return;
        }
        // First name, last name and birthday are required; email, national id, height, weight and
        // gender are not checked here.
        if (profile.firstName.length() != 0 && profile.lastName.length() != 0 && profile.birthDate != null && profile.birthDate.length() != 0) {
            LaunchPage activity = page;
            // This local copy is the object both the request parameters and ProfileSaveCallback
            // use.
            UserProfile profile = this.profile;
            DoneCallback callback = new DoneCallback() {
                @Override
                public void onDone() {
                    getUiPage(EditProfilePage.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSavePage(EditProfilePage.this).showSnackbar("اطلاعات شما به روز گردید.");
                            // On first completion the page is replaced by MainMenuPage; when
                            // opened as a sub page it just goes back.
                            if (!isSubPage) {
                                page.pushFragment(new MainMenuPage(page));
                                page.removeFragment(EditProfilePage.this);
                            } else {
                                page.onBackPressed();
                            }
                        }
                    });
                }
            };


            Vector<RequestParam> params = new Vector<>();
            params.add(new RequestParam("firstname", profile.firstName));
            params.add(new RequestParam("lastname", profile.lastName));
            params.add(new RequestParam("gender", profile.gender));
            params.add(new RequestParam("email", profile.email));
            params.add(new RequestParam("height", String.valueOf(profile.height)));
            params.add(new RequestParam("weight", String.valueOf(profile.weight)));
            params.add(new RequestParam("birth_date", profile.birthDate));
            params.add(new RequestParam("national_id", profile.nationalId));
            // The photo is sent only when photoId is non-empty, for example after
            // PhotoUploadListener stored an uploaded photo's id.
            if (profile.photoId != null && profile.photoId.length() > 0) {
                params.add(new RequestParam("photo_content", profile.photoId));
            }
            RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/profile/update", params, new ProfileSaveCallback(activity, profile, callback), UserSession.getToken(activity), true);
            return;
        }
        page.showSnackbar("لطفاً اطلاعات فرم را صحیح پر کنید.");
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CROP_PICTURE || photoCropPending) {
            photoCropPending = false;
            // The crop result is read from the returned intent but used only when the user
            // confirmed the crop with RESULT_OK.
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = result.getUri();
                final LaunchPage activity = page;
                // The cropped image is previewed at once, before the upload finishes;
                // PhotoUploadListener hides the progress shown next.
                Bitmap bitmap = BitmapLoader.loadBitmapFromUri(uri, activity);
                userPhotoView.setImageBitmap(bitmap);
                FontApplier.showProgress(activity, false);
                FontApplier.uploadImage(activity, uri, new PhotoUploadListener(this, activity));
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // A year below 1000 is treated as no date and clears the stored birthday without touching
        // the text field.
        if (year < 1000) {
            profile.birthDate = "";
            return;
        }
        // Picker months are zero-based; for example month 0, day 1 of year 1369 is shown as
        // 1369/1/1 in Persian digits.
        int cmonth = month + 1;
        ((EditText) rootView.findViewById(R.id.birthday)).setText(PersianFormatter.toPersianDigits(year + "/" + cmonth + "/" + day));
        PersianDate persianDate = new PersianDate(year, cmonth, day);
        // The text field keeps the Persian date while profile.birthDate receives the converted
        // Gregorian one.
        PersianDate gregorianDate = PersianCalendar.persianToGregorian(persianDate);
        profile.birthDate = gregorianDate.toString();
    }

    public final void updateGenderText() {
        String genderText;
        EditText editText = rootView.findViewById(R.id.gender);
        // Any gender other than "m" shows the second label; a null gender throws.
        if (profile.gender.equals("m")) {
            genderText = "آقا";
        } else {
            genderText = "خانم";
        }
        editText.setText(genderText);
    }

    public static LaunchPage getPhotoPage(EditProfilePage editPage) {
        return editPage.page;
    }

    public static LaunchPage getSavePage(EditProfilePage editPage) {
        return editPage.page;
    }

    public static LaunchPage getUiPage(EditProfilePage editPage) {
        return editPage.page;
    }

    public static void onSubmitClicked(EditProfilePage page) {
        page.saveProfile();
    }

    public static void onBirthdayClicked(EditProfilePage editPage) {
        editPage.showBirthdayPicker();
    }
}
