/*
 * Receives cooking-timer calls from Flutter on one MethodChannel, turns their map arguments into
 * CookingPayload values and passes them to CookingNotifications to cancel, announce or arm end
 * alarms. Two maps hold state that MainActivity reads. pendingPayloads holds timers started while
 * the notification permission is missing. scheduledPayloads holds running timers with an end time,
 * which onResume re-arms. A start without permission still announces and schedules, parks the
 * payloads, and asks for the permission only once until MainActivity clears permissionPending.
 */
package com.dalrolia.sevenTech

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Must equal the channel name opened on the Flutter side, or calls never reach this handler.
 */
private const val NOTIFICATION_CHANNEL = "com.dalrolia.sevenTech/cooking_notifications"

/**
 * MainActivity.onRequestPermissionsResult compares against this code to recognise the answer to
 * the request made for startCookingTimer.
 */
internal const val POST_NOTIFICATIONS_REQUEST_CODE = 7331

/** Reads a [CookingPayload] from a map sent by Flutter; null when it has no id. */
private fun Map<*, *>.toCookingPayload(): CookingPayload? {
  // A map without a String id yields null, which the callers drop through listOfNotNull or
  // mapNotNull. Other missing or mistyped fields fall back to empty strings, false or a null end
  // time.
  val id = this["id"] as? String ?: return null
  // endsAtMs is read as any Number because Flutter's codec delivers Dart ints as Integer or Long
  // depending on size. For example, 1700000000000 arrives as a Long and 5 as an Integer, and both
  // become Long.
  return CookingPayload(
    id = id,
    title = this["title"] as? String ?: "",
    startBody = this["startBody"] as? String ?: "",
    finishBody = this["finishBody"] as? String ?: "",
    timerBody = this["timerBody"] as? String ?: "",
    endsAtMs = (this["endsAtMs"] as? Number)?.toLong(),
    announce = this["announce"] as? Boolean ?: false,
    paused = this["paused"] as? Boolean ?: false,
    exactAlarmTitle = this["exactAlarmTitle"] as? String ?: "",
    exactAlarmBody = this["exactAlarmBody"] as? String ?: "",
    exactAlarmAllow = this["exactAlarmAllow"] as? String ?: "",
    exactAlarmLater = this["exactAlarmLater"] as? String ?: ""
  )
}

/**
 * Bridges the [CookingNotifications] timer helper to Flutter's
 * `com.dalrolia.sevenTech/cooking_notifications` MethodChannel and keeps the
 * pending/scheduled payload bookkeeping used by the POST_NOTIFICATIONS
 * permission flow and `onResume` re-arming.
 */
class CookingNotificationHandler(
  val activity: MainActivity,
  messenger: BinaryMessenger
) {
  /**
   * Keyed by id, so a repeated start before the user answers replaces the earlier entry.
   */
  val pendingPayloads = mutableMapOf<String, CookingPayload>()
  val scheduledPayloads = mutableMapOf<String, CookingPayload>()
  /**
   * Stays true while a request is open, so several starts before the answer raise only one system
   * dialog.
   */
  var permissionPending = false

  init {
    MethodChannel(
      messenger,
      NOTIFICATION_CHANNEL
    ).setMethodCallHandler { call, result ->
      when (call.method) {
        "cancelCookingTimers" -> {
          // Cancel the alarm of every timer id recorded so far.
          activity.getSharedPreferences(CookingNotifications.PREFS, Context.MODE_PRIVATE)
            .getStringSet(CookingNotifications.KEY_DEVICE_IDS, emptySet())
            .orEmpty()
            .forEach { id -> CookingNotifications.cancelAlarm(activity, id) }
          // Emptying both maps keeps the permission callback and onResume from re-arming a
          // cancelled timer.
          pendingPayloads.clear()
          scheduledPayloads.clear()
          result.success(null)
        }
        "cancelCookingTimer" -> {
          val id = call.argument<String>("id")
          if (id != null) {
            CookingNotifications.addDeviceId(activity, id)
            CookingNotifications.cancelAlarm(activity, id)
            pendingPayloads.remove(id)
            scheduledPayloads.remove(id)
          }
          result.success(null)
        }
        "prepareCookingTimer", "prepareCookingTimers" -> {
          val payloads = if (call.method == "prepareCookingTimer") {
            listOfNotNull((call.arguments as? Map<*, *>)?.toCookingPayload())
          } else {
            (call.arguments as? List<*>)
              ?.mapNotNull { (it as? Map<*, *>)?.toCookingPayload() }
              .orEmpty()
          }

          // Prepare only cancels any armed alarm and updates tracking, without posting or arming
          // anything. An unpaused timer with an end time is armed only when onResume re-arms it or
          // a start call arrives.
          payloads.forEach { payload ->
            CookingNotifications.addDeviceId(activity, payload.id)
            CookingNotifications.cancelAlarm(activity, payload.id)
            pendingPayloads.remove(payload.id)
            if (payload.paused || payload.endsAtMs == null) {
              scheduledPayloads.remove(payload.id)
            } else {
              scheduledPayloads[payload.id] = payload
            }
          }
          result.success(null)
        }
        "startCookingTimer", "startCookingTimers" -> {
          val payloads = if (call.method == "startCookingTimer") {
            listOfNotNull((call.arguments as? Map<*, *>)?.toCookingPayload())
          } else {
            (call.arguments as? List<*>)
              ?.mapNotNull { (it as? Map<*, *>)?.toCookingPayload() }
              .orEmpty()
          }

          // An empty or unreadable argument still answers success and asks for no permission.
          if (payloads.isEmpty()) {
            result.success(null)
            return@setMethodCallHandler
          }

          // Android 13+ needs the POST_NOTIFICATIONS runtime permission; the
          // payloads are held until the user answers the permission dialog.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
              activity,
              Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
          ) {
            // announceAndSchedule runs even without permission: it skips the start notification
            // but still arms the end alarm, and MainActivity repeats it for these payloads if the
            // user grants.
            payloads.forEach { payload ->
              pendingPayloads[payload.id] = payload
              CookingNotifications.announceAndSchedule(activity, payload)
            }
            if (!permissionPending) {
              permissionPending = true
              ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                POST_NOTIFICATIONS_REQUEST_CODE
              )
            }
            result.success(null)
            return@setMethodCallHandler
          }

          payloads.forEach { payload ->
            CookingNotifications.announceAndSchedule(activity, payload)
            trackPayload(payload)
          }
          // Only the first unpaused payload's texts fill the dialog; a batch of only paused timers
          // shows none.
          payloads.firstOrNull { !it.paused }?.let(::showExactAlarmDialog)
          result.success(null)
        }
        else -> result.notImplemented()
      }
    }
  }

  /**
   * For example, paused=false with endsAtMs=1700000000000 is kept, while paused=true or a null
   * endsAtMs removes the entry.
   */
  fun trackPayload(payload: CookingPayload) {
    if (payload.paused || payload.endsAtMs == null) {
      scheduledPayloads.remove(payload.id)
    } else {
      scheduledPayloads[payload.id] = payload
    }
  }

  /**
   * On Android 12+ exact alarms need the separate "Alarms & reminders"
   * permission. Ask the user once per install and remember that we asked.
   */
  fun showExactAlarmDialog(payload: CookingPayload) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
    if (CookingNotifications.canScheduleExactAlarms(activity)) return
    val prefs = activity.getSharedPreferences(
      CookingNotifications.PREFS,
      Context.MODE_PRIVATE
    )
    if (prefs.getBoolean(CookingNotifications.KEY_EXACT_ALARM_ASKED, false)) return
    // The flag is written before the dialog appears, so dismissing it also counts as asked, and
    // the dialog stays hidden while the flag is stored.
    prefs.edit().putBoolean(CookingNotifications.KEY_EXACT_ALARM_ASKED, true).apply()

    AlertDialog.Builder(activity)
      .setTitle(payload.exactAlarmTitle)
      .setMessage(payload.exactAlarmBody)
      .setPositiveButton(payload.exactAlarmAllow) { _, _ ->
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
          // The package URI opens the exact-alarm settings page for this app directly.
          data = "package:${activity.packageName}".toUri()
        }
        activity.startActivity(intent)
      }
      .setNegativeButton(payload.exactAlarmLater, null)
      .show()
  }
}
