/*
 * Reads the connected Wi-Fi SSID from WifiManager and whether Wi-Fi is switched on.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The Wi-Fi the phone is on. */
public class WiFiUtil {

    /** The SSID without quotes, or "" when not on Wi-Fi. */
    public static String getCurrentSSID(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // UNKNOWN_SSID is what the system gives when the name is hidden from the app or nothing is
        // connected; both read as "".
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // SSIDs come quoted, so "\"Home\"" becomes "Home"; the length check keeps a lone quote
        // character away from substring(1, 0).
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static boolean isWifiOpen(WifiManager manager) {
        return manager != null && manager.isWifiEnabled();
    }
}
