/*
 * Decides, on each intent it handles, whether to start a CheckValid run, using the connection
 * state, a fixed set of clock times and a "last update failed" flag kept in default shared
 * preferences. When it runs offline at a scheduled time, it records the miss by setting the flag.
 * The next time it runs online, it clears the flag and starts CheckValid at once, whatever the
 * time. scheduleAlarm sets a repeating broadcast to CheckValidReceiveBroadcast, which starts
 * CheckValidReceive.
 */
package com.welrivo.network;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class CheckConnectionService extends IntentService {

    public CheckConnectionService() {
        super("ArmanCheckConnectionService");
    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public final String _Update_Failed_Key = "lastUpdateFailed";

    private void handleUpdateInterval() {

        if (NetworkUtil.checkInternet(this)) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            editor = prefs.edit();

            // The flag is cleared before CheckValid starts, so each recorded miss yields one
            // catch-up run.
            if (prefs.getBoolean(_Update_Failed_Key, false)) {
                updateEditor(false);
                CheckValid checkValid = new CheckValid(null, this);
                checkValid.start();
            } else {
                if (!isUpdateTime())
                    return;
                CheckValid checkValid = new CheckValid(null, this);
                checkValid.start();
            }
        } else {
            if (!isUpdateTime())
                return;

            // editor may still be null here, since only the online branch fetches it; updateEditor
            // loads the preferences itself in that case.
            updateEditor(true);
        }
    }

    private boolean isUpdateTime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // True only during minute 0 of 08, 14, 19 and 23 o'clock in the default time zone: 14:00
        // matches, but 14:01 and 15:00 do not. Whether a matching minute is ever seen depends on
        // the alarm interval.
        return ((hour == 8 || hour == 14 || hour == 19 || hour == 23) && minute == 0);
    }

    private void updateEditor(boolean newVal) {
        if (editor == null) {
            try {
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                editor = prefs.edit();
            } catch (Exception e) {
                return;
            }
        }
        editor.putBoolean(_Update_Failed_Key, newVal);
        editor.commit();
    }

    public static void scheduleAlarm(Context context, int _interval) {
        // Zero or negative means 50,000 ms, and the first fire is due immediately. The request
        // code and target equal those in CheckValidReceive.scheduleAlarm, so both build the same
        // PendingIntent, and the later call replaces the alarm set by the earlier one.
        if (_interval <= 0)
            _interval = 50000;

        final int REQUEST_CODE = 125564;
        PendingIntent pIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, CheckValidReceiveBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);

        long firstMillis = System.currentTimeMillis();

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis, _interval, pIntent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        handleUpdateInterval();
    }
}
