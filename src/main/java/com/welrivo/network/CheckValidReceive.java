/*
 * Runs CheckValid on the IntentService worker thread each time it is started. It also offers
 * static helpers to prepare the asset database and to schedule the repeating broadcast that starts
 * it again.
 */
package com.welrivo.network;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.database.AssetDatabaseHelper;

public class CheckValidReceive extends IntentService {

    public CheckValidReceive() {
        super("Arman checker");
    }

    public static void initDatabase(Context context) {
        AssetDatabaseHelper db = AssetDatabaseHelper.getInstance(context);
        db.ensureDatabase(context);
    }

    public static void scheduleAlarm(Context context, int _interval) {
        if (_interval <= 0)
            _interval = 1000 * 60 * 150;

        final int REQUEST_CODE = 125564;
        PendingIntent pIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, CheckValidReceiveBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);

        long firstMillis = System.currentTimeMillis() + _interval;

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, _interval, pIntent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        CheckValid checkValid = new CheckValid(null, this);
        checkValid.start();
    }
}
