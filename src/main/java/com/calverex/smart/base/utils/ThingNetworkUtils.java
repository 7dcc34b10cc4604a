/*
 * Asks ConnectivityManager, through the application MicroContext holds, for the active network and
 * reports true only when one exists and is connected; isConnected gives the same answer.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverex.smart.api.MicroContext;

/** Whether the phone is on a network. */
public class ThingNetworkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both end as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isAvailable();
    }
}
