/*
 * Service that cannot be bound and, on API 26 and above, runs in the foreground. onCreate builds a
 * notification that opens LaunchPage when tapped, registers its channel and promotes the service
 * to the foreground with it. onStartCommand asks the system to restart the service after it is
 * killed.
 */
package ir.dalnofen.bike.services.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public class MyService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this, LaunchPage.class);
        String text = "\u0633\u0631\u0648\u06cc\u0633 \u0627\u062c\u0631\u0627\u06cc\u06cc...";
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);
        //if build version is at least 26

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26. Creating a channel with an existing id
            // does not add a second one.
            NotificationChannel channel = new NotificationChannel("my_channel_01", "ModeDetectionService", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            //Creating new notification
            Notification notification = new Notification.Builder(this, "my_channel_01")
                    .setContentTitle("")
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setContentIntent(pendingIntent).setTicker("ticker_text")
                    .setAutoCancel(false).build();
            // Below API 26 this call is skipped, so the service is never promoted to the
            // foreground there.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system recreates the service after killing it and may pass a null
        // intent.
        return START_STICKY;
    }
}
