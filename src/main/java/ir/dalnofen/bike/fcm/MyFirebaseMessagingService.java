/*
 * Parses the first data value of each push message as JSON and pulls a subject, content, link and
 * optional medium photo URL, which FontApplier then shows. A static helper registers the
 * notification channel on API 26 and later.
 */
package ir.dalnofen.bike.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import shared.ui.helper.FontApplier;

import app.network.RequestManager;

import org.json.JSONObject;

/**
 * Turns each incoming message into a notification built from a JSON payload; new tokens go
 * through MyFirebaseInstanceIDService, which it extends.
 */
public class MyFirebaseMessagingService  extends MyFirebaseInstanceIDService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData().size() > 0) {
            // Only one value of the data map is read, whatever its key; when several are present,
            // the map's iteration order decides which one.
            String messageBody = (String) message.getData().values().toArray()[0];
            // Any exception while parsing or showing is swallowed, so a malformed payload produces
            // no notification.
            try {
                JSONObject json = new JSONObject(messageBody);

                String msg_title = FontApplier.getJsonString(json, "subject");
                String msg_content = FontApplier.getJsonString(json, "msg_content");
                String link = FontApplier.getJsonString(json, "link");
                String msg_photo_url = null;
                // The photo is optional: a missing photo object leaves the URL null, and an
                // exception here is swallowed so the notification is still shown.
                try{
                    JSONObject photoObj = json.optJSONObject("photo");
                    if(photoObj != null) {
                        msg_photo_url = FontApplier.getJsonString(photoObj.optJSONObject("photo_medium"), "content");
                        msg_photo_url = RequestManager.getCdnUrl(msg_photo_url);
                    }
                }catch (Exception e){}
                FontApplier.showNotification(MyFirebaseMessagingService.this, msg_title, msg_content, msg_photo_url, link);
            } catch (Exception ex) {
            }
        }
    }

    public static void createNotificationChannel(Context act) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform allows this call on every launch; an existing channel with the same id
            // keeps its importance.
            NotificationChannel notificationChannel = new NotificationChannel("DocharkheNotificationCoreChannel", "DocharkheNotificationCoreChannel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("");
            NotificationManager notificationManager = act.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
