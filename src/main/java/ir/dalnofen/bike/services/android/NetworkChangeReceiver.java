package ir.dalnofen.bike.services.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tracking.core.EventDispatcher;

import com.welrivo.network.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Dispatches event 2 with a one-element array: true when a network is connected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        EventDispatcher.getInstance().dispatch(2, new Object[]{NetworkUtil.checkInternet(context)});
    }
}
