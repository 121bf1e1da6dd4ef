/*
 * Sends a tracking report to the server with the user's current location and an optional uploaded
 * photo. Photo upload and sending are split: photoUploadListener stores the returned id in the
 * static photoId, and sendReport reads it once a location fix arrives. The static activity must be
 * set before either is used, since both post UI work and messages through it. sendReport checks
 * notes and GPS first, and nothing is requested when either check fails.
 */
package app.api.callback;

import android.location.Location;

import app.callback.ValueListener;

import app.network.RequestManager;

import app.network.request.RequestParam;

import ir.dalnofen.bike.location.LocationTracker;

import com.welrivo.network.MultipartUtility;

import app.ui.util.ViewHelper;

import ir.dalnofen.bike.pages.LaunchPage;

import shared.ui.helper.FontApplier;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingReportSender {

    /**
     * Id of the last uploaded report photo: written by photoUploadListener ("" when its reply holds
     * none), set to "" when no image is picked, read at send time.
     */
    public static String photoId;
    /**
     * Page used for snackbars, the location request, progress and the upload callbacks; shared by
     * the listener and sendReport.
     */
    public static LaunchPage activity;

    public static MultipartUtility.RequestSenderListener photoUploadListener = new MultipartUtility.RequestSenderListener() {
        @Override
        public void gotResponse(MultipartUtility m, String resp, String userData) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding is posted before parsing, so the progress indicator goes away
                        // whether or not the reply holds a photo id.
                        FontApplier.hideProgress(activity);
                    }
                });

                // A failed upload gives a null reply, read as an unparsable one.
                JSONObject json = new JSONObject(resp == null ? "" : resp);
                // getJSONObject throws when "photo" is missing, which lands in the catch;
                // optString gives "" when the photo has no _id.
                photoId = json.getJSONObject("photo").optString("_id");

            } catch (JSONException e) {
                // No photo id came back, so the report goes without a photo.
                photoId = "";
            }
        }
    };

    /**
     * Checks the input, then waits for a location fix and sends each field as a request parameter;
     * the user hears back only through a snackbar on success.
     */
    public static void sendReport(final String urgency, final String notes, final String trackingHistory, final String typeL2,
                                  final String typeL3, final String trackingType) {

        // notes must not be null, since length() is called on it directly.
        if (notes.length() == 0) {
            activity.showSnackbar("لطفا متن گزارش را وارد کنید.");
            return;
        }

        if (!ViewHelper.isGpsEnabled(activity)) {
            activity.showSnackbar("جهت ارسال گزارش از مکان فعلی خود، لطفا GPS گوشی را روشن نمایید.");
            return;
        }

        // The request is built inside the location callback, so photoId is read at fix time; a
        // photo upload that finishes before the fix is still included.
        LocationTracker.requestLocation(activity, (Location mLastLocation) -> {

            Vector<RequestParam> reqParams = new Vector<>();

            // Sent as "lat,lng"; e.g. latitude 10.5 and longitude 20.25 give "10.5,20.25".
            String location = mLastLocation.getLatitude() + "," + mLastLocation.getLongitude();

            reqParams.add(new RequestParam("location", location));
            reqParams.add(new RequestParam("urgency", urgency));
            // A photoId never set is sent as "", the same as no photo.
            String pid = photoId == null ? "" : photoId;
            reqParams.add(new RequestParam("photo_content", pid));
            reqParams.add(new RequestParam("notes", notes));
            reqParams.add(new RequestParam("type", trackingType));
            reqParams.add(new RequestParam("typeLevel2", typeL2));
            // typeL3 is sent under the typeLevel2Value key.
            reqParams.add(new RequestParam("typeLevel2Value", typeL3));
            reqParams.add(new RequestParam("tracking_history", trackingHistory));

            RequestManager.getInstance().startRequest(activity,
                    "https://api.portal.example/api/mcapi/trackingReport/sendReport",
                    reqParams,
                    new ValueListener() {
                        @Override
                        public void onValue(String resp, boolean error) {
                            // Error replies end silently with no message to the user.
                            if (error) {
                                return;
                            }

                            // The success snackbar is posted to the UI thread because it is shown
                            // from the request callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showSnackbar("گزارش شما با موفقیت ارسال شد؛ سپاس.");
                                }
                            });
                        }
                    },
                    UserSession.getToken(activity), true);
        });
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean passThrough(boolean value) {
        return value;
    }
}
