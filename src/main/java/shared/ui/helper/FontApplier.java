package shared.ui.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welrivo.network.MultipartUtility;

import app.api.callback.EventsListener;
import app.api.callback.NewsListener;
import app.api.callback.NewsResponseHandler;
import app.api.callback.UserSession;
import app.bitmap.BitmapLoader;
import app.callback.BooleanListener;
import app.callback.ValueListener;
import app.dialog.ProgressDialog;
import app.media.PickCallback;
import app.media.PickResult;
import app.model.Campaign;
import app.network.RequestManager;
import app.network.request.RequestParam;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.dialog.DismissLoadingDialog;
import ir.dalnofen.bike.dialog.ShowConfirmDialog;
import ir.dalnofen.bike.dialog.ShowLoadingDialog;
import ir.dalnofen.bike.dialog.ShowOkCancelDialog;
import ir.dalnofen.bike.fcm.MyFirebaseMessagingService;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared UI helper: fonts, dialogs, the loading dialog, notifications, image picking and
 * upload, campaigns and the inbox.
 */
public class FontApplier {

    /**
     * The loading dialog; ShowLoadingDialog sets it and DismissLoadingDialog closes it.
     */
    public static AlertDialog dialog;
    public static ProgressDialog progressDialog;

    /**
     * Campaigns by id, filled by every campaign list fetch.
     */
    public static HashMap<String, Campaign> campaignCache = new HashMap<>();

    /**
     * The pick waiting for its result; handleActivityResult hands the image to it once.
     */
    private static PickCallback pickCallback;
    private static final int REQUEST_PICK_IMAGE = 0x12d;

    /**
     * Every TextView in the tree gets the app font; a bold one gets the bold cut.
     */
    public static void applyFont(Context context, ViewGroup layout) {
        Typeface bold = ViewHelper.loadTypeface(context, "Shabnam_Bold.ttf");
        Typeface regular = ViewHelper.loadTypeface(context, "Shabnam.ttf");
        applyFont(layout, regular, bold);
    }

    private static void applyFont(ViewGroup layout, Typeface regular, Typeface bold) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFont((ViewGroup) child, regular, bold);
            } else if (child instanceof TextView) {
                Typeface current = ((TextView) child).getTypeface();
                ((TextView) child).setTypeface(current != null && current.isBold() ? bold : regular);
            }
        }
    }

    /**
     * A question with OK and cancel; the callback runs on OK.
     */
    public static void showConfirmDialog(Activity activity, String message, MaterialDialog.SingleButtonCallback callback, boolean cancelable) {
        activity.runOnUiThread(new ShowOkCancelDialog(activity, message, cancelable, callback));
    }

    /**
     * A question with the given button texts; negative may be null.
     */
    public static void showConfirmDialog(Activity activity, String message, MaterialDialog.SingleButtonCallback positive, MaterialDialog.SingleButtonCallback negative, String positiveText, String negativeText, boolean cancelable) {
        activity.runOnUiThread(new ShowConfirmDialog(activity, message, positiveText, negativeText, cancelable, positive, negative));
    }

    /**
     * Without a positive button a tap on an item closes the list and calls the callback with
     * that item.
     */
    public static void showSingleChoice(final Activity activity, final String title, final String[] items, final MaterialDialog.ListCallbackSingleChoice callback, final int selected) {
        activity.runOnUiThread(() -> {
            Typeface bold = ViewHelper.loadTypeface(activity, "Shabnam_Bold.ttf");
            Typeface medium = ViewHelper.loadTypeface(activity, "Shabnam_Medium.ttf");
            new MaterialDialog.Builder(activity)
                    .title(title)
                    .items(items)
                    .itemsCallbackSingleChoice(selected, callback)
                    .typeface(bold, medium)
                    .show();
        });
    }

    /**
     * waiting picks the layout with the wait message. The dialog can't be cancelled, but Back
     * cancels the request and closes it.
     */
    public static void showProgress(Activity activity, boolean waiting) {
        activity.runOnUiThread(new ShowLoadingDialog(activity, waiting, false));
    }

    public static void hideProgress(Activity activity) {
        activity.runOnUiThread(new DismissLoadingDialog());
    }

    /**
     * Tapping opens the link, or the app when there is none.
     */
    public static void showNotification(Context context, String title, String content, String photoUrl, String link) {
        MyFirebaseMessagingService.createNotificationChannel(context);
        Intent intent;
        if (link != null && link.length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            intent = new Intent(context, LaunchPage.class);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DocharkheNotificationCoreChannel");
        builder.setSmallIcon(R.drawable.notif_icon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // The photo is read here, off the UI thread, as the messaging service calls this.
        if (photoUrl != null) {
            Bitmap photo = BitmapLoader.downloadBitmap(photoUrl);
            if (photo != null) {
                builder.setLargeIcon(photo);
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(photo));
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Opens the system picker for an image; the result comes back through LaunchPage to
     * handleActivityResult.
     */
    public static void pickImage(Activity activity, PickCallback callback) {
        pickCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Gives a picked image, with its bitmap read from the uri, to the waiting callback. Other
     * results and a cancelled pick are left alone.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pickCallback == null)
            return;
        PickCallback callback = pickCallback;
        pickCallback = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        PickResult result = new PickResult();
        result.uri = data.getData();
        result.bitmap = BitmapLoader.loadBitmapFromUri(result.uri, activity);
        callback.onPickResult(result);
    }

    /**
     * Sends the image at the uri as one multipart upload with the session token; the listener
     * gets the reply on the upload thread.
     */
    public static void uploadImage(Activity activity, Uri uri, MultipartUtility.RequestSenderListener listener) {
        Vector<Bitmap> bitmaps = new Vector<>();
        bitmaps.add(BitmapLoader.loadBitmapFromUri(uri, activity));
        new MultipartUtility(RequestManager.getInstance().getUploadUrl(), listener, activity, new JSONObject(), bitmaps, UserSession.getToken(activity)).start();
    }

    /**
     * Fills campaignCache and hands the list on; a failed request or a bad answer gives nothing.
     */
    public static void fetchCampaigns(Activity activity, final EventsListener listener) {
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("", ""));
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/capi/campaign/getAll", params, new ValueListener() {
            @Override
            public void onValue(String result, boolean error) {
                if (error) {
                    return;
                }
                try {
                    Vector<Campaign> campaigns = new Vector<>();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // A missing date reads as the text "null", which the detail page hides.
                        Campaign campaign = new Campaign(object.getString("_id"), object.optString("name"), object.optString("photo"),
                                object.optString("description"), object.optString("end_date"), object.optString("start_date"));
                        campaignCache.put(campaign.id, campaign);
                        campaigns.add(campaign);
                    }
                    listener.onEvents(campaigns);
                } catch (JSONException ignored) {
                }
            }
        }, UserSession.getToken(activity), true);
    }

    /**
     * Joins the campaign; on success it becomes the user's campaign in the prefs. The listener
     * may be null.
     */
    public static void registerCampaign(final Activity activity, final String id, final String name, final BooleanListener listener) {
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("campaignId", id));
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/campaign/join", params, new ValueListener() {
            @Override
            public void onValue(String result, boolean error) {
                boolean joined = false;
                if (!error) {
                    try {
                        joined = new JSONObject(result).getInt("error") == 0;
                    } catch (JSONException ignored) {
                    }
                }
                if (joined) {
                    ViewHelper.putPrefString(activity, "userProfile_campaign", id);
                    ViewHelper.putPrefString(activity, "userProfile_campaignTitle", name);
                }
                if (listener != null)
                    listener.onResult(joined);
            }
        }, UserSession.getToken(activity), true);
    }

    public static void loadNews(Activity activity, NewsListener listener) {
        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("", ""));
        RequestManager.getInstance().startRequest(activity, "https://service.example/api/mcapi/inbox/getMessages", params, new NewsResponseHandler(listener), UserSession.getToken(activity), false);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A free ride has no route type.
     */
    public static boolean isFreeType(String routeType) {
        return isNullOrEmpty(routeType) || routeType.equals("null") || routeType.equals("free");
    }

    public static boolean isEnglishChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * "" for a missing key or a JSON null.
     */
    public static String getJsonString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}
