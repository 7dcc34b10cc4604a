package com.dalrolia.sevenTech.start

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import cloud.CloudStandIn
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.calverex.smart.gallery.preview.ImagePreviewManager
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewConfigBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.manager.ThingCountrySelectManager
import com.dalrolia.sevenTech.MainActivity
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import com.calverex.smart.theme.ThingTheme
import org.robolectric.shadows.ShadowDialog
import java.io.File
import org.robolectric.shadows.ShadowEnvironment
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
@Config(application = com.dalrolia.sevenTech.MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartConsole {
  private val lines = LinkedBlockingQueue<String>()
  private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
  private lateinit var dart: DartSide
  private val shownNotifications = mutableMapOf<Int, Any>()
  private var shownAlarms = emptyList<Long>()
  private var shownDialog: AlertDialog? = null
  private var answered: Any? = null
  private var shownLogs = 0
  /** Screens opened over the launcher activity, the top one last. */
  private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()
  private var shots = 0
  private var miniApp: MiniAppEngine.Container? = null
  private var shownMiniApps = 0
  private var rnHost: com.facebook.react.ReactInstanceManager? = null

  /** Prints the events that native code sends to an RN host's JS. */
  private fun listenRn(host: com.facebook.react.ReactInstanceManager) =
    host.currentReactContext.setJsSide { tag, name, data -> println("rn event $name${if (tag >= 0) " (view $tag)" else ""}: $data") }

  companion object {
    private lateinit var cloud: CloudStandIn

    /** The cloud stand-in comes first: the SDK reads its URL from the setting when the application is created. */
    @JvmStatic
    @BeforeClass
    fun startCloud() {
      cloud = CloudStandIn(Integer.getInteger("thing.cloud.port", 8741)).start()
      System.setProperty("thing.cloud.url", cloud.url())
      println("cloud stand-in at ${cloud.url()}")
    }
  }

  @Test
  fun run() {
    ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    // The phone's Bluetooth is on (the BLE firmware upgrade page asks for it).
    shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    dart = DartSide(controller.get().flutterEngine.dartExecutor)
    println("started ${controller.get().javaClass.name}; commands: call, listen, tuni, rn, grant, deny, exact-alarms, wait, wifi, route, country, event, theme, screen, click, type, back, device, quit")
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
    val top = opened.lastOrNull()?.get() ?: activity
    try {
      when (words[0]) {
        "quit" -> return false
        // A paired virtual device joins a home of the cloud stand-in: device <homeId> <devId> <productId> <json-dps>
        "device" -> line.split(Regex("\\s+"), 5).let {
          println("cloud: " + cloud.addDevice(it[1].toLong(), it[2], it[2], it[3], com.alibaba.fastjson.JSON.parseObject(it.getOrNull(4) ?: "{}")))
        }
        "call" -> println(dart.call(words[1], words[2], DartSide.fromJson(words.getOrNull(3))).text())
        "tuni" -> {
          // A mini app's call of a plug-in: module, method, JSON parameters; the reply may come later.
          val container = miniApp ?: MiniAppEngine.open(activity, "console", null, null).also {
            miniApp = it
            // The mini app's native events, as its JS would hear them.
            com.calverex.android.eventbus.ThingLiveBus.with(com.calverex.android.universal.base.TUNIEventBus.channelName(it.context),
              com.calverex.android.universal.base.TUNIEvent::class.java).observeForever { e -> println("tuni event ${e.eventName}: ${com.alibaba.fastjson.JSON.toJSONString(e.data)}") }
          }
          MiniAppEngine.invoke(container, words[1], words[2], words.getOrNull(3)) { println("tuni ${words[1]}.${words[2]}: $it") }
        }
        "rn" -> {
          // An RN panel's JS calls a native module: rn <module> <method> <json-args>; the panel on top hosts it, else a console host.
          val host = (top as? com.calverex.smart.panel.base.RNPanelActivity)?.reactInstanceManager ?: rnHost ?: com.facebook.react.ReactInstanceManager(activity,
            listOf(com.calverex.smart.rnplugin.ThingReactPackage())).also { rnHost = it; it.onHostResume(activity); listenRn(it) }
          host.callFromJs(words[1], words[2], words.getOrNull(3)) { println("rn $it") }
        }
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
        "route" -> {
          // as the app opens a BizBundle screen: UrlRouter -> the ModuleApp of the target
          val json = line.split(Regex("\\s+"), 3).getOrNull(2)
          val bundle = Bundle().apply { (DartSide.fromJson(json) as? Map<*, *>)?.forEach { (k, v) -> putString(k.toString(), v?.toString()) } }
          UrlRouter.execute(top, words[1], bundle)
        }
        // the image preview as the app opens it (ImagePreviewManager): photo URLs or file paths
        "preview" -> ImagePreviewManager.instance.loadPhotoWithUri(top, 0,
          PreviewConfigBean().apply { showIndexIndicator = true; panToDismiss = true },
          ArrayList(words.drop(1).map { url -> PhotoInfo().apply { originalUrl = url } }))
        // The country list as the app opens it (ThingCountrySelectManager): the chosen calling code marked; the pick is printed.
        "country" -> ThingCountrySelectManager.gotoCountryListPage(top, words.getOrNull(1),
          object : IGotoCountryListCallback { override fun onResult(data: CountryData) = println("country chosen: $data") })
        // The host app opens a panel through its check chain (AbsPanelCallerService): panel <devId> | panel group <groupId>
        "panel" -> com.calverex.smart.api.MicroContext.findServiceByInterface<com.calverex.smart.panelcaller.api.AbsPanelCallerService>(
          com.calverex.smart.panelcaller.api.AbsPanelCallerService::class.java.name).run {
          if (words[1] != "group") goPanelWithCheckAndTip(top, words[1])
          else goPanelWithCheckAndTip(top, words[2].toLong(), com.calverex.smart.api.MicroContext.findServiceByInterface<com.calverex.smart.device.list.api.service.AbsDeviceListService>(
            com.calverex.smart.device.list.api.service.AbsDeviceListService::class.java.name).deviceListConfig.relationManager.isAdmin)
        }
        "screen" -> screen(top)
        "wifi" -> SystemSide.joinWifi(activity, words[1]).also { println("joined Wi-Fi ${words[1]}") }
        "click" -> {
          val dialog = ShadowAlertDialog.getLatestAlertDialog()
          val label = line.substringAfter(' ')
          val button = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog?.getButton(it) }.firstOrNull { it.text.toString() == label && it.isShown }
            ?: roots(top).firstNotNullOfOrNull { find(it, label) }
          if (button == null) println("nothing to click named $label")
          // a row of a list: the list hears the tap
          else (button.parent as? android.widget.AdapterView<*>)?.let { it.performItemClick(button, it.getPositionForView(button), 0) } ?: button.performClick()
        }
        "type" -> {
          val field = roots(top).firstNotNullOfOrNull { find(it, words[1]) } as? TextView
          if (field == null) println("no text field ${words[1]}") else field.text = line.split(Regex("\\s+"), 3).getOrElse(2) { "" }
        }
        "back" -> {
          val dialog = ShadowDialog.getLatestDialog()
          if (dialog != null && dialog.isShowing) dialog.onBackPressed() else top.onBackPressed()
        }
        // App events to the module apps (UrlRouter), and the app's appearance (ThingTheme).
        "event" -> UrlRouter.sendEvent(words[1])
        "theme" -> {
          when (words.getOrNull(1)) {
            "dark" -> ThingTheme.enableDarkMode()
            "light" -> ThingTheme.enableNormalMode()
            else -> ThingTheme.enableFollowSystem()
          }
          println("theme mode ${ThingTheme.appUiMode} (1 dark, 2 light, 3 follow the system)")
        }
        else -> println("unknown command ${words[0]}")
      }
    } catch (e: Exception) {
      println("failed: $e")
    }
    return true
  }

  /** The windows of the screen: the activity and the dialogs that show over it. */
  private fun roots(activity: Activity): List<View> =
    ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() + activity.window.decorView

  private fun idName(view: View): String? =
    if (view.id == View.NO_ID || view.id ushr 24 == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

  /** The shown view whose id name or text is [key]; for a text, its nearest clickable parent. */
  private fun find(view: View, key: String): View? {
    if (!view.isShown) return null
    if (idName(view) == key) return view
    if (view is TextView && view.text.toString() == key) {
      var v: View? = view
      while (v != null && !v.isClickable && v !is EditText && v.parent !is android.widget.AdapterView<*>) v = v.parent as? View
      return v ?: view
    }
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), key)?.let { return it }
    return null
  }

  /** Prints the visible texts and view ids of the screen and writes it as a PNG. */
  private fun screen(activity: Activity) {
    println("screen: ${activity.javaClass.name}")
    fun walk(view: View, depth: Int) {
      if (!view.isShown) return
      val id = idName(view)
      val text = (view as? TextView)?.let { it.text?.toString()?.takeIf(String::isNotBlank) ?: it.hint?.let { h -> "($h)" } }
      if (id != null || text != null) println("  ".repeat(depth) + listOfNotNull(id?.let { "#$it" }, view.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" "))
      if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
    }
    roots(activity).forEach { walk(it, 1) }
    val root = roots(activity).first()
    if (root.width > 0 && root.height > 0) {
      val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
      root.draw(Canvas(bitmap))
      val file = File("target/screens/screen-${++shots}.png").apply { parentFile.mkdirs() }
      file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      println("  picture: ${file.absolutePath}")
    }
  }

  /** Prints what a person would now see change: notifications, alarms, dialogs, pages opened. */
  private fun report() {
    val activity = opened.lastOrNull()?.get() ?: controller.get()
    // What the app logs for the person using it (start, route failures: MainApplication's tag).
    ShadowLog.getLogsForTag("TuyaPlugin").drop(shownLogs).forEach { println("app: ${it.msg}"); shownLogs++ }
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
      val intent = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity ?: break
      println("opens: ${intent.action ?: intent.component?.className} ${intent.data ?: ""}".trimEnd())
      // a screen of the app comes up over the current one
      val page = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
      if (page != null && Activity::class.java.isAssignableFrom(page)) {
        @Suppress("UNCHECKED_CAST")
        opened += Robolectric.buildActivity(page as Class<Activity>, intent).setup()
        (opened.last().get() as? com.calverex.smart.panel.base.RNPanelActivity)?.let { listenRn(it.reactInstanceManager) }
      }
    }
    opened.lastOrNull()?.takeIf { it.get().isFinishing }?.let {
      opened.remove(it)
      it.pause().stop().destroy()
      println("closes: ${it.get().javaClass.name}")
    }
    MiniAppEngine.containers.drop(shownMiniApps).forEach { println("mini app opened: ${it.appId} ${it.path ?: ""}".trimEnd()) }
    shownMiniApps = MiniAppEngine.containers.size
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
