package com.welrivo.network;

import android.content.Context;

import app.ui.util.ViewHelper;

/**
 * Asks the server whether this installation is still valid, sending the device id and the
 * version code; the answer goes to the listener, if one is given.
 */
public class CheckValid extends RequestSender {

    public static final String URL = "https://bike.example/api/capi/app/checkValid";

    public CheckValid(RequestListener listener, Context context) {
        super(URL, "deviceId=" + ViewHelper.getAndroidId(context) + "&versionCode=" + ViewHelper.getVersionCode(context), _POST, listener, context);
    }
}
