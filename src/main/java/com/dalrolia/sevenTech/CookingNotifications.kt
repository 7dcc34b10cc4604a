/*
 * Handles the Android side of cooking timers: posting start and finish notifications, arming and
 * cancelling one end alarm per id, and the SharedPreferences entries that go with them. Each timer
 * id maps to notification id and alarm request code id.hashCode(), so a timer's notifications
 * replace each other and cancelAlarm finds the alarm that scheduleAlarm made. The preferences file
 * keeps the set of ids seen, a per-id delivered flag and the exact-alarm-asked flag.
 */
package com.dalrolia.sevenTech

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

/**
 * Cooking-timer scheduling and delivery shared by [MainActivity]
 * and [CookingNotificationHandler].
 */
object CookingNotifications {
  const val PREFS = "cooking_notifications"
  /**
   * For example, the flag for id "egg" is stored under "delivered_egg".
   */
  const val KEY_DELIVERED_PREFIX = "delivered_"
  /**
   * cancelCookingTimers walks this string set to cancel each stored alarm.
   */
  const val KEY_DEVICE_IDS = "device_ids"
  const val KEY_EXACT_ALARM_ASKED = "exact_alarm_asked"
  const val CHANNEL_ID = "cooking_timers"

  fun getNotificationManager(context: Context): NotificationManager {
    return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  fun buildNotification(context: Context, title: String, body: String): Notification {
    val manager = getNotificationManager(context)
    val channel =
      NotificationChannel(
        CHANNEL_ID,
        "Cooking timers",
        NotificationManager.IMPORTANCE_HIGH
      )

    manager.createNotificationChannel(channel)

    val openAppIntent = Intent(context, MainActivity::class.java).apply {
      flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }

    // Request code 0 and an extras-free intent make every notification share one PendingIntent,
    // which reopens MainActivity and reuses an existing instance through CLEAR_TOP and SINGLE_TOP.
    val pendingIntent = PendingIntent.getActivity(
      context,
      0,
      openAppIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    return Notification.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.drawable.notification_icon)
      .setContentTitle(title)
      .setContentText(body)
      .setContentIntent(pendingIntent)
      .setAutoCancel(true)
      .setCategory(Notification.CATEGORY_STATUS)
      .build()
  }

  fun deliverNotification(
    context: Context,
    id: String,
    title: String,
    body: String,
    alreadyDelivered: Boolean
  ) {
    // The armed end alarm for this id is cancelled first, so it does not fire after this delivery.
    cancelAlarm(context, id)
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    // Posting needs alreadyDelivered true, the stored flag still false and the permission.
    // alreadyDelivered false instead cancels the shown notification.
    val wasDelivered = prefs.getBoolean(KEY_DELIVERED_PREFIX + id, false)
    if (alreadyDelivered && !wasDelivered && hasNotificationPermission(context)) {
      // Post the notification only once per timer run, when permitted.
      getNotificationManager(context).notify(
        id.hashCode(),
        buildNotification(context, title, body)
      )
    } else if (!alreadyDelivered) {
      // Clear any notification already shown for this timer.
      getNotificationManager(context).cancel(id.hashCode())
    }
    // The flag is set on every path, so a later call for the same id posts nothing until
    // announceAndSchedule resets it.
    prefs.edit().putBoolean(KEY_DELIVERED_PREFIX + id, true).apply()
  }

  fun scheduleAlarm(context: Context, payload: CookingPayload) {
    val id = payload.id
    addDeviceId(context, id)
    cancelAlarm(context, id)

    // A null or past end time leaves the id without an alarm, since the old one was just
    // cancelled; for example, endsAtMs equal to now arms nothing.
    val endsAtMs = payload.endsAtMs ?: return
    if (endsAtMs <= System.currentTimeMillis()) return

    val alarmIntent = Intent(context, CookingEndReceiver::class.java).apply {
      putExtra("id", id)
      putExtra("title", payload.title)
      putExtra("body", payload.finishBody)
    }

    // FLAG_UPDATE_CURRENT refreshes the title and body extras when the same id is rescheduled.
    val pendingIntent = PendingIntent.getBroadcast(
      context,
      id.hashCode(),
      alarmIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    if (canScheduleExactAlarms(context)) {
      alarmManager.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        endsAtMs,
        pendingIntent
      )
    } else {
      // Without exact-alarm permission the inexact variant is used, so the alarm may fire later
      // than endsAtMs.
      alarmManager.setAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        endsAtMs,
        pendingIntent
      )
    }
  }

  fun cancelAlarm(context: Context, id: String) {
    // Intent matching ignores extras, so this bare intent with the same request code finds the one
    // scheduleAlarm created. FLAG_NO_CREATE returns null when none exists, and the method then
    // returns.
    val existingIntent = PendingIntent.getBroadcast(
      context,
      id.hashCode(),
      Intent(context, CookingEndReceiver::class.java),
      PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    ) ?: return

    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(existingIntent)
    // Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups for this id return
    // null.
    existingIntent.cancel()
  }

  /**
   * Adds [id] to the set of ids stored under [KEY_DEVICE_IDS].
   */
  fun addDeviceId(context: Context, id: String) {
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    // The stored set is copied before adding, because SharedPreferences does not allow changing
    // the set it returns.
    val ids = prefs.getStringSet(KEY_DEVICE_IDS, emptySet())!!.toMutableSet()
    ids.add(id)
    prefs.edit().putStringSet(KEY_DEVICE_IDS, ids).apply()
  }

  /**
   * Posts the start notification (when announced and permitted), clears the
   * delivered flag so the end alarm can post again, and arms the end alarm
   * unless the timer is paused.
   */
  fun announceAndSchedule(
    context: Context,
    payload: CookingPayload
  ) {
    val id = payload.id
    addDeviceId(context, id)
    val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    prefs.edit().putBoolean(KEY_DELIVERED_PREFIX + id, false).apply()
    if (hasNotificationPermission(context) && payload.announce) {
      getNotificationManager(context).notify(
        id.hashCode(),
        buildNotification(context, payload.title, payload.startBody)
      )
    }
    if (!payload.paused) {
      scheduleAlarm(context, payload)
    }
  }

  /**
   * Whether the exact-alarm fast path is available. Apps below Android 12 can
   * always schedule exact alarms; Android 12+ requires the system
   * "Alarms & reminders" toggle to be on.
   */
  fun canScheduleExactAlarms(context: Context): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    return alarmManager.canScheduleExactAlarms()
  }

  fun hasNotificationPermission(context: Context): Boolean {
    // Below Android 13 notifications need no runtime permission, so the result is true there.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
      context.checkSelfPermission(
        Manifest.permission.POST_NOTIFICATIONS
      ) == PackageManager.PERMISSION_GRANTED
  }
}
