package com.dalrolia.sevenTech.start

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** What Android itself does on this host, where Robolectric leaves it out. */
object SystemSide {
  /** An alarm going off: its broadcast reaches the manifest receiver that it names. */
  fun fire(context: Context, operation: PendingIntent) {
    val intent = shadowOf(operation).savedIntent
    context.packageManager.queryBroadcastReceivers(intent, 0).forEach {
      val receiver = Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver
      receiver.onReceive(context.applicationContext, intent)
    }
  }

  /** The phone joins the Wi-Fi network [ssid]: the connected SSID changes and network callbacks hear of it. */
  fun joinWifi(context: Context, ssid: String) {
    val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"$ssid\"") }
    shadowOf(context.applicationContext.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val network = ShadowNetwork.newInstance(ssid.hashCode())
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
      shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
      shadowOf(it).setTransportInfo(info)
    }
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
  }
}
