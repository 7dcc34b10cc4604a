/*
 * Reads the active network's capabilities from ConnectivityManager and answers two questions from
 * them: whether the network claims internet access, and which transport it uses. Both public
 * answers go through the private capabilities lookup, so a missing manager reads as no network and
 * "none".
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The network the phone is on. */
public class NetworkUtil {

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager yields null here, which both callers read as no network.
        return manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    public static boolean networkAvailable(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        // NET_CAPABILITY_INTERNET says the network claims internet, not that a server was reached.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return networkAvailable(context);
    }

    /** "wifi", "mobile", "ethernet", or "none". */
    public static String getNetConnType(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        if (capabilities == null) {
            return "none";
        }
        // Checked in this order, so a network with both Wi-Fi and cellular transports reports
        // "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "none";
    }
}
