package com.dalrolia.sevenTech.start

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import cloud.CloudStandIn
import com.dalrolia.sevenTech.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlertDialog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/** The start: `java ... com.dalrolia.sevenTech.start.StartConsole`, lines on standard input. */
fun main() {
  val result = JUnitCore().run(StartConsole::class.java)
  result.failures.forEach { System.err.println(it.trace) }
  exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Starts the app under Robolectric as Android would (application, then the launcher activity)
 * and reads console lines: the Dart side of the Flutter engine stand-in, and the system's side
 * (permission answers, the exact-alarm setting, time passing).
 */
@RunWith(RobolectricTestRunner::class)
class StartConsole {
  private val lines = LinkedBlockingQueue<String>()
  private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
  private lateinit var dart: DartSide
  private val shownNotifications = mutableMapOf<Int, Any>()
  private var shownAlarms = emptyList<Long>()
  private var shownDialog: AlertDialog? = null
  private var answered: Any? = null
  private lateinit var cloud: CloudStandIn

  @Test
  fun run() {
    // The cloud stand-in comes first: the SDK reads its URL from the setting when the app starts.
    cloud = CloudStandIn(Integer.getInteger("thing.cloud.port", 8741)).start()
    System.setProperty("thing.cloud.url", cloud.url())
    println("cloud stand-in at ${cloud.url()}")
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    dart = DartSide(controller.get().flutterEngine.dartExecutor)
    println("started ${controller.get().javaClass.name}; commands: call, listen, grant, deny, exact-alarms, wait, wifi, click, device, quit")
    Thread {
      BufferedReader(InputStreamReader(System.`in`)).useLines { it.forEach(lines::add) }
      lines.add("quit")
    }.apply { isDaemon = true }.start()
    while (true) {
      val line = lines.poll(50, TimeUnit.MILLISECONDS)
      shadowOf(Looper.getMainLooper()).idle()
      if (line != null && line.isNotBlank()) {
        println("> $line")
        if (!handle(line.trim())) break
      }
      report()
    }
    controller.pause().stop().destroy()
    cloud.stop()
  }

  private fun handle(line: String): Boolean {
    val words = line.split(Regex("\\s+"), limit = 4)
    val activity = controller.get()
    try {
      when (words[0]) {
        "quit" -> return false
        // A paired virtual device joins a home of the cloud stand-in: device <homeId> <devId> <productId> <json-dps>
        "device" -> line.split(Regex("\\s+"), 5).let {
          println("cloud: " + cloud.addDevice(it[1].toLong(), it[2], it[2], it[3], com.alibaba.fastjson.JSON.parseObject(it.getOrNull(4) ?: "{}")))
        }
        "call" -> println(dart.call(words[1], words[2], DartSide.fromJson(words.getOrNull(3))).text())
        "listen" -> println(dart.listen(words[1], DartSide.fromJson(line.split(Regex("\\s+"), 3).getOrNull(2))).text())
        "grant", "deny" -> {
          val request = shadowOf(activity).lastRequestedPermission
          if (request == null || request === answered) return true.also { println("no permission request") }
          answered = request
          val result = if (words[0] == "grant") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
          if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
          activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
          println("${words[0]}ed ${request.requestedPermissions.joinToString()}")
        }
        "exact-alarms" -> {
          // The system's "Alarms & reminders" page: the app is paused while it shows.
          controller.pause()
          ShadowAlarmManager.setCanScheduleExactAlarms(words.getOrNull(1) != "off")
          controller.resume()
          println("exact alarms ${if (words.getOrNull(1) == "off") "off" else "on"}")
        }
        "wait" -> {
          val ms = ((words.getOrNull(1)?.toDouble() ?: 1.0) * 1000).toLong()
          Thread.sleep(ms)
          shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
          val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
          alarms.scheduledAlarms.filter { it.triggerAtTime <= System.currentTimeMillis() }.forEach {
            println("alarm goes off")
            it.operation?.let { op -> SystemSide.fire(activity, op) }
          }
        }
        "wifi" -> SystemSide.joinWifi(activity, words[1]).also { println("joined Wi-Fi ${words[1]}") }
        "click" -> {
          val dialog = ShadowAlertDialog.getLatestAlertDialog()
          val label = line.substringAfter(' ')
          val button = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog?.getButton(it) }.firstOrNull { it.text.toString() == label && it.isShown }
          if (button == null) println("nothing to click named $label") else button.performClick()
        }
        else -> println("unknown command ${words[0]}")
      }
    } catch (e: Exception) {
      println("failed: $e")
    }
    return true
  }

  /** Prints what a person would now see change: notifications, alarms, dialogs, pages opened. */
  private fun report() {
    val activity = controller.get()
    shadowOf(Looper.getMainLooper()).idle()
    val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val now = manager.activeNotifications.associate { it.id to it.notification }
    now.filter { shownNotifications[it.key] !== it.value }.forEach { (_, n) ->
      println("notification: ${n.extras.getCharSequence("android.title")} - ${n.extras.getCharSequence("android.text")}")
    }
    shownNotifications.keys.filter { it !in now }.forEach { println("notification removed") }
    shownNotifications.clear(); shownNotifications.putAll(now)
    val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.map { it.triggerAtTime }.sorted()
    if (alarms != shownAlarms) println("alarms set for: ${alarms.joinToString { "${(it - System.currentTimeMillis() + 999) / 1000}s from now" }.ifEmpty { "none" }}")
    shownAlarms = alarms
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    if (dialog != null && dialog !== shownDialog && dialog.isShowing) {
      val shadow = shadowOf(dialog)
      val buttons = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).mapNotNull { dialog.getButton(it)?.text }
      println("dialog: ${shadow.title} - ${shadow.message} [${buttons.joinToString(" | ")}]")
      shownDialog = dialog
    }
    while (true) {
      val intent = shadowOf(activity).nextStartedActivity ?: break
      println("opens: ${intent.action ?: intent.component?.className} ${intent.data ?: ""}".trimEnd())
    }
    while (true) {
      val (channel, message) = dart.received.poll() ?: break
      println("to dart on $channel: " + when (message) {
        is io.flutter.plugin.common.MethodCall -> "${message.method} ${DartSide.toJson(message.arguments)}"
        null -> "end of stream"
        else -> DartSide.Reply.of(message).text().replace("success", "event")
      })
    }
  }
}
