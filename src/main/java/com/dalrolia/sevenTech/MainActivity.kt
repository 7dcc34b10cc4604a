/*
 * Hosts the Flutter engine and wires its method channels: a CookingNotificationHandler for timers
 * and two channels served by VoiceCallHandler. The activity's callbacks finish the handler's work.
 * They release timers held during the notification permission request and re-arm tracked alarms
 * whenever the activity resumes.
 */
package com.dalrolia.sevenTech

import android.content.pm.PackageManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import voice.VoiceCallHandler

class MainActivity : FlutterActivity() {
    companion object {
        const val defaultCode = 0
    }

    /**
     * Stays null until configureFlutterEngine runs, and the callbacks below return early while it
     * is null.
     */
    var notificationHandler: CookingNotificationHandler? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        val messenger = flutterEngine.dartExecutor.binaryMessenger

        // Cooking timer notifications (permission flow + native scheduling).
        notificationHandler = CookingNotificationHandler(this, messenger)

        // GPU and voice audio method channels.
        MethodChannel(messenger, "com.dalrolia.sevenTech/gpu")
            .setMethodCallHandler(VoiceCallHandler(this, 0))
        MethodChannel(messenger, "com.dalrolia.sevenTech/nur_voice_audio")
            .setMethodCallHandler(VoiceCallHandler(this, 1))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val handler = notificationHandler ?: return
        val pending = handler.pendingPayloads
        if (requestCode == POST_NOTIFICATIONS_REQUEST_CODE) {
            handler.permissionPending = false
            // The payloads are copied and cleared whatever the answer, so a denial drops them and
            // they are not tracked for onResume.
            val scheduled = pending.values.toList()
            pending.clear()
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                scheduled.forEach {
                    CookingNotifications.announceAndSchedule(handler.activity, it)
                    handler.trackPayload(it)
                }
                scheduled
                    .firstOrNull { !it.paused }
                    ?.let(handler::showExactAlarmDialog)
            }
        }
    }

    // Re-arm every tracked timer when exact alarms are allowed.
    override fun onResume() {
        super.onResume()
        val handler = notificationHandler ?: return
        val activity = handler.activity
        // Without exact-alarm permission nothing is re-armed, and existing alarms stay as they
        // were set.
        if (!CookingNotifications.canScheduleExactAlarms(activity)) return
        // Rescheduling each tracked timer turns an inexact alarm into an exact one once the user
        // allows exact alarms.
        handler.scheduledPayloads.values.toList().forEach {
            CookingNotifications.scheduleAlarm(activity, it)
        }
    }
}
