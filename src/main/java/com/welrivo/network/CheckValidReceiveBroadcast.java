package com.welrivo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of both scheduleAlarm methods; every fire starts CheckValidReceive. REQUEST_CODE equals
 * the code those methods use.
 */
public class CheckValidReceiveBroadcast extends BroadcastReceiver {
    public static final int REQUEST_CODE = 125564;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.out.println("rrrrrrrrrrrrr");

        Intent service = new Intent(context, CheckValidReceive.class);
        service.putExtra("foo", "bar");
        context.startService(service);
    }
}
