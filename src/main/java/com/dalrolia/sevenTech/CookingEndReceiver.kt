package com.dalrolia.sevenTech

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The end-of-timer alarm that [CookingNotifications.scheduleAlarm] arms: posts the timer's end
 * notification once.
 */
class CookingEndReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val id = intent.getStringExtra("id") ?: return
    CookingNotifications.deliverNotification(
      context,
      id,
      intent.getStringExtra("title") ?: "",
      intent.getStringExtra("body") ?: "",
      true
    )
  }
}
