package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

/** This phone's id (Android's id of the app on this device). */
public class PhoneUtil {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
