/*
 * Registers the device with the user session whenever Firebase issues a new messaging token,
 * reading the token from the instance-ID API.
 */
package ir.dalnofen.bike.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.api.callback.UserSession;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {


    @Override
    public void onNewToken(@NonNull String token) {
        UserSession.registerDevice(this, FirebaseInstanceId.getInstance().getToken());
    }
}
