package com.calverex.sdk.device

import android.content.Context
import android.net.ConnectivityManager
import java.net.InetAddress

/** The phone's networks as the device network library sees them: by handle. */
object WifiNetworkHelper {
    /** The handle of the network whose routes reach ip, or 0 when none does. */
    fun getNetworkHandle(context: Context, ip: String?): Long {
        if (ip.isNullOrEmpty()) return 0L
        val address = runCatching { InetAddress.getByName(ip) }.getOrNull() ?: return 0L
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.allNetworks.firstOrNull { network ->
            cm.getLinkProperties(network)?.routes?.any { it.matches(address) } == true
        }?.networkHandle ?: 0L
    }
}
