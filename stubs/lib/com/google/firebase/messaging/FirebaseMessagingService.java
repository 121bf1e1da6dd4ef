/*
 * Stand-in for Firebase's FirebaseMessagingService: a Service whose subclasses override
 * onMessageReceived and onNewToken. No push cloud is reached, so deliverMessage and deliverNewToken
 * hand a message or a new token to a service; a new token is also kept as the instance id token.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public static void deliverMessage(FirebaseMessagingService service, Map<String, String> data) {
    service.onMessageReceived(new RemoteMessage(data));
  }

  public static void deliverNewToken(FirebaseMessagingService service, String token) {
    FirebaseInstanceId.getInstance().setToken(token);
    service.onNewToken(token);
  }
}
