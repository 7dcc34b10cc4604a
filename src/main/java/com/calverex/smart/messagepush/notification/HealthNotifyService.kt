/*
 * Turns a device data-point map into a sedentary-reminder notification. resolve reads the
 * reminder_notification entry and, when it equals the sedentary type, hands posting to an IO
 * thread. The manager and its channel are created lazily on first post. Each post takes the next
 * id from a per-instance counter, so successive reminders stack rather than replace one another.
 */
package com.calverex.smart.messagepush.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.messagepush.R
import com.calverex.smart.messagepush.notification.utils.HealthNotifyType
import com.calverex.smart.sdk.ThingBaseSdk

class HealthNotifyService {
    /**
     * Next notification id, read and incremented only under the instance lock, so successive posts
     * get 2000, 2001 and so on.
     */
    private var notifyId = 2000

    /**
     * Channel creation is folded into first access, so the channel exists before any notify call
     * goes through this manager.
     */
    private val manager by lazy {
        val notificationManager = ThingBaseSdk.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(notificationManager)
        notificationManager
    }

    private fun createChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            ThingBaseSdk.getApplication().getString(R.string.push_channel_common),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.lightColor = Color.WHITE
        channel.enableVibration(true)
        notificationManager.createNotificationChannel(channel)
    }

    private fun executeSedentaryReminderService() {
        // Posting runs off the caller's thread, and the instance is passed so the static helper
        // can reach its counter and manager.
        ThreadEnv.io().execute { executeSedentaryReminder(this) }
    }


    fun resolve(devId: String, dpCodeMap: Map<String, Any>) {
        L.i("MessagePush_TAG", "HealthNotifyService resolve devId:$devId")
        // A map without the key, or with a null value, posts nothing.
        if (dpCodeMap.containsKey(REMINDER_NOTIFICATION)) {
            val value = dpCodeMap[REMINDER_NOTIFICATION]
            if (value == null) {
                L.w("MessagePush_TAG", "HealthNotifyService resolve value is null")
                return
            }
            L.i("MessagePush_TAG", "HealthNotifyService resolve value:$value")
            // Parsing goes through the string form, so an Int or a numeric String both match,
            // while a non-numeric value throws NumberFormatException out of resolve.
            if (value.toString().toInt() == HealthNotifyType.SEDENTARY_REMINDER.type) {
                executeSedentaryReminderService()
            }
        }
    }

    companion object {

        private const val CHANNEL_ID = "thing_common"
        const val REMINDER_NOTIFICATION = "reminder_notification";
        /**
         * Builds an auto-cancelling high-priority reminder from string resources, timestamped now,
         * on the same channel id the manager creates.
         */
        @JvmStatic
        private fun executeSedentaryReminder(healthNotifyService: HealthNotifyService) {
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                ThingBaseSdk.getApplication().applicationContext, CHANNEL_ID
            )
            builder.setAutoCancel(true)
            builder.setSmallIcon(R.drawable.ic_launcher_48)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setCategory("call")
            builder.setAutoCancel(true)
            builder.setContentTitle(
                ThingBaseSdk.getApplication().applicationContext.getString(R.string.health_watch_sit_warn_sub_title)
            )
            builder.setContentText(
                ThingBaseSdk.getApplication().applicationContext.getString(R.string.health_watch_sit_warn_body)
            )
            builder.setWhen(System.currentTimeMillis())
            val notification: Notification = builder.build()
            // The current id is taken and incremented together, then posted.
            val id = synchronized(healthNotifyService) { healthNotifyService.notifyId++ }
            healthNotifyService.manager.notify(id, notification)
        }

    }

}
