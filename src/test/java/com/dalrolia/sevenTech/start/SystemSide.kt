package com.dalrolia.sevenTech.start

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import org.robolectric.Shadows.shadowOf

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
}
