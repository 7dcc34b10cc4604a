package com.calverex.smart.messagepush.service.notify

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.calverex.smart.messagepush.impl.MusicType
import com.calverex.smart.messagepush.impl.NotifyType

/** The system's notification listener (enabled in the notification access settings); hands each posted notification on. */
class NotifyListenerService : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val extras = sbn.notification.extras
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString().orEmpty()
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString().orEmpty()
        val service = NotifyService.active ?: return
        if (MusicType.containsKey(sbn.packageName)) {
            // A player's notification: "Song - Album".
            service.onNotify(NotifyType.MUSIC, sbn.packageName, if (text.isEmpty()) title else "$title - $text")
        } else {
            service.onNotify(NotifyType.EXTRAS, sbn.packageName, if (title.isEmpty()) text else "$title:$text")
        }
    }
}
