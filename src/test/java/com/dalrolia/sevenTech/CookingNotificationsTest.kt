/*
 * Calls the cooking-notifications method channel of MainActivity's Flutter engine as Dart would,
 * through DartSide. It then checks what the handler did with Android: permission requests,
 * AlarmManager alarms, posted notifications, the exact-alarm dialog and the handler's pending and
 * scheduled payload maps. Each test starts the activity in @Before, so the engine and handler are
 * fresh. Timers are plain maps whose end time is an absolute wall-clock value. The tests cover
 * start, denial, end alarms, prepare and resume, and cancelling.
 */
package com.dalrolia.sevenTech

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import com.dalrolia.sevenTech.start.DartSide
import com.dalrolia.sevenTech.start.SystemSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CookingNotificationsTest {
  private val channel = "com.dalrolia.sevenTech/cooking_notifications"
  private val controller = Robolectric.buildActivity(MainActivity::class.java)
  private lateinit var activity: MainActivity
  private lateinit var dart: DartSide

  @Before
  fun start() {
    activity = controller.setup().get()
    // DartSide sends calls into the engine's executor and waits for the reply envelope, idling the
    // main looper while it waits.
    dart = DartSide(activity.flutterEngine.dartExecutor)
  }

  private fun timer(id: String, endsInMs: Long?, paused: Boolean = false) = mapOf(
    "id" to id, "title" to "Soup", "startBody" to "started", "finishBody" to "done", "timerBody" to "ready",
    "endsAtMs" to endsInMs?.let { System.currentTimeMillis() + it }, "announce" to true, "paused" to paused,
    "exactAlarmTitle" to "Exact alarms", "exactAlarmBody" to "Allow?", "exactAlarmAllow" to "Allow", "exactAlarmLater" to "Later")

  /**
   * These getters re-read the shadow on every access, so each assertion sees the current alarms
   * and notifications.
   */
  private val alarms get() = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms
  private val notifications get() = activity.getSystemService(NotificationManager::class.java).activeNotifications

  @Test
  fun startAsksPermissionThenAnnouncesArmsAndAsksForExactAlarms() {
    dart.call(channel, "startCookingTimer", timer("t1", 60_000))
    // Without POST_NOTIFICATIONS granted, starting a timer asks for it first.
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
    // The alarm is already set while the request is open, but nothing is posted until the answer
    // comes.
    assertEquals(1, alarms.size)
    assertEquals(0, notifications.size)

    shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    // The grant is made on the application first, then the result is delivered, the way the system
    // would return it.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    shadowOf(Looper.getMainLooper()).idle()

    // After the grant, the held start announcement is posted with the timer's startBody.
    assertEquals("started", notifications.single().notification.extras.getString("android.text"))
    assertEquals(1, alarms.size)
    assertEquals("Exact alarms", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    assertTrue(activity.notificationHandler!!.scheduledPayloads.containsKey("t1"))
  }

  @Test
  fun deniedPermissionDropsTheHeldTimers() {
    // The second timer has no id, which the handler must cope with while both are held for the
    // permission.
    dart.call(channel, "startCookingTimers", listOf(timer("t1", 60_000), mapOf("title" to "no id")))
    val request = shadowOf(activity).lastRequestedPermission
    // An empty results array counts as no grant. Every held timer is dropped, and the t1 timer is
    // no longer scheduled.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf())
    val handler = activity.notificationHandler!!
    assertTrue(handler.pendingPayloads.isEmpty())
    assertFalse(handler.permissionPending)
    assertFalse(handler.scheduledPayloads.containsKey("t1"))
    assertEquals(0, notifications.size)
  }

  @Test
  fun endAlarmPostsTheEndNotificationOnce() {
    shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    // With announce false, the only notification possible is the end one.
    dart.call(channel, "startCookingTimer", timer("t1", 60_000) + ("announce" to false))
    val alarm = alarms.single()
    SystemSide.fire(activity, alarm.operation!!)
    assertEquals("done", notifications.single().notification.extras.getString("android.text"))
    // Firing the end alarm posts finishBody and leaves no alarm behind.
    assertTrue(alarms.isEmpty())

    activity.getSystemService(NotificationManager::class.java).cancelAll()
    // Firing the same alarm again after the notification is cleared posts nothing, so the end
    // shows only once.
    SystemSide.fire(activity, alarm.operation!!)
    assertEquals(0, notifications.size)
  }

  @Test
  fun prepareTracksRunningTimersThatResumeArms() {
    // prepare arms nothing. It tracks only the running timer and skips the paused one.
    dart.call(channel, "prepareCookingTimers", listOf(timer("run", 60_000), timer("paused", 60_000, paused = true)))
    assertTrue(alarms.isEmpty())
    assertEquals(setOf("run"), activity.notificationHandler!!.scheduledPayloads.keys)

    // Once exact alarms are allowed, a resume arms the single tracked timer.
    ShadowAlarmManager.setCanScheduleExactAlarms(true)
    controller.pause().resume()
    assertEquals(1, alarms.size)
  }

  @Test
  fun cancelOneThenAll() {
    shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    dart.call(channel, "startCookingTimers", listOf(timer("a", 60_000), timer("b", 90_000)))
    assertEquals(2, alarms.size)
    // Cancelling "a" leaves only b's alarm, and cancelling all clears the alarms and the scheduled
    // map.
    dart.call(channel, "cancelCookingTimer", mapOf("id" to "a"))
    assertEquals(1, alarms.size)
    dart.call(channel, "cancelCookingTimers", null)
    assertTrue(alarms.isEmpty())
    assertTrue(activity.notificationHandler!!.scheduledPayloads.isEmpty())
  }
}
