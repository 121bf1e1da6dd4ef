/*
 * Stand-in for Firebase's FirebaseInstanceId. The token is made on the device: a random UUID kept
 * in the app's prefs "MyPrefs" under "firebase_token", made on first use. The application is found
 * through ActivityThread.currentApplication(), as the real one finds its FirebaseApp without one.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
  private static final String TOKEN_KEY = "firebase_token";

  private final SharedPreferences prefs;

  private FirebaseInstanceId(Context context) {
    prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
  }

  public static FirebaseInstanceId getInstance() {
    try {
      Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
      return new FirebaseInstanceId(app);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public Task<InstanceIdResult> getInstanceId() {
    final String token = getToken();
    return Tasks.forResult(() -> token);
  }

  public String getToken() {
    String token = prefs.getString(TOKEN_KEY, null);
    if (token == null) {
      token = UUID.randomUUID().toString();
      setToken(token);
    }
    return token;
  }

  public void setToken(String token) {
    prefs.edit().putString(TOKEN_KEY, token).apply();
  }
}
