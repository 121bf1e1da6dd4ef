/*
 * Keeps the user's session in app preferences and wraps the few server calls tied to it. Getters
 * read keys such as token, loggedIn and the userProfile_ entries, and setGuest fills those entries
 * with guest values. registerDevice stores the push id locally before reporting the device to the
 * server. requireLogin sends guests to the login page.
 */
package app.api.callback;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.model.UserProfile;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.MyApplication;
import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import app.network.RequestManager;

import app.network.request.RequestParam;

import app.pages.LoginPage;

import shared.ui.helper.FontApplier;

import java.util.Vector;

public class UserSession {

    /**
     * Treats null and the literal text "null" as absent; sanitize(null) and sanitize("null") both
     * give "", while "abc" comes back as is.
     */
    public static String sanitize(String value) {
        return value != null && !value.equals("null") ? value : "";
    }

    /**
     * regId is saved first, so getRegId returns it even if the request fails; the request goes out
     * with no listener and no token.
     */
    public static void registerDevice(final Context context, String regId) {

        ViewHelper.putPrefString(context, "regId", regId);

        Vector<RequestParam> reqParams = new Vector<>();
        reqParams.add(new RequestParam("regId", regId));
        reqParams.add(new RequestParam("deviceName", ViewHelper.getDeviceName()));
        reqParams.add(new RequestParam("deviceId", ViewHelper.getAndroidId(context)));
        reqParams.add(new RequestParam("versionCode", ViewHelper.getVersionCode(context)));
        // The device is always reported as non-iOS with a fixed market type.
        reqParams.add(new RequestParam("iOS", "false"));
        reqParams.add(new RequestParam("marketType", "1"));

        RequestManager.getInstance().startRequest(context, "https://api.portal.example/api/capi/device/register",
                reqParams, null, null, false);
    }

    public static String getRegId(Context context) {
        return ViewHelper.getPrefString(context, "regId");
    }

    /**
     * Null, the text "null" and "" all show the placeholder drawable instead of loading anything.
     */
    public static void loadProfileImage(String url, ImageView img) {
        if (url != null && !url.equals("null") && url.length() > 0) {
            MyApplication.loadImage(RequestManager.getCdnUrl(url), img, null);
        } else {
            img.setImageResource(R.drawable.profile_no_image);
        }
    }

    public static void saveScore(Context context, double score) {
        // Stored as a float, so the double loses precision; e.g. 0.1 is saved as 0.1f.
        ViewHelper.putPrefFloat(context, "userProfile_score", (float) score);
    }

    /**
     * A logged-out user gets "" even when a stored profile id remains.
     */
    public static String getUserId(Context context) {
        if (!isLoggedIn(context))
            return "";

        return ViewHelper.getPrefString(context, "userProfile_id");
    }

    public static String getToken(Context context) {
        return ViewHelper.getPrefString(context, "token");
    }

    /**
     * Turning guest mode on overwrites the shown profile with guest values; turning it off only
     * clears the flag and leaves those values in place.
     */
    public static void setGuest(Context context, boolean isGuest) {

        ViewHelper.putPrefBoolean(context, "userProfile_isGuest", isGuest);

        if (isGuest) {

            ViewHelper.putPrefString(context, "userProfile_firstName", "");
            ViewHelper.putPrefString(context, "userProfile_lastName", "کاربر مهمان");
            ViewHelper.putPrefString(context, "userProfile_photo", null);
            ViewHelper.putPrefString(context, "userProfile_campaignTitle", "-");

            saveScore(context, 0);
            // Guests are marked complete, so isProfileComplete returns true for them.
            ViewHelper.putPrefBoolean(context, "userProfile_isProfileComplete", true);
        }
    }

    public static boolean isGuest(Context context) {
        return ViewHelper.getPrefBoolean(context, "userProfile_isGuest");
    }

    public static boolean isLoggedIn(Context context) {
        return ViewHelper.getPrefBoolean(context, "loggedIn");
    }

    public static boolean isProfileComplete(Context context) {
        return ViewHelper.getPrefBoolean(context, "userProfile_isProfileComplete");
    }

    public static String getCampaignTitle(Context context) {
        return ViewHelper.getPrefString(context, "userProfile_campaignTitle");
    }

    /**
     * Returns true only for a guest, after showing a confirm dialog whose button replaces the root
     * fragment with the login page; callers should go on only when it returns false.
     */
    public static boolean requireLogin(final LaunchPage page) {
        if (!UserSession.isGuest(page)) {
            return false;
        }

        FontApplier.showConfirmDialog(page, "جهت استفاده از این امکان، باید ثبت نام کنید.",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        page.replaceRootFragment(new LoginPage(page));
                    }
                }, true);

        return true;
    }

    /**
     * Callback that receives a loaded UserProfile.
     */
    public interface ProfileListener {
        void onProfileLoaded(UserProfile profile);
    }
}
