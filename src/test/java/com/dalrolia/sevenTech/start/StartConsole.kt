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
// a phone's screen
@Config(application = com.dalrolia.sevenTech.MainApplication::class, qualifiers = "w411dp-h891dp")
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
  /** The page (or activity) that asked for each opened page's result. */
  private val askers = mutableMapOf<Activity, Activity>()
  /** The last system page asked for a result (gallery, camera): the activity that asked and its intent. */
  private var systemRequest: Pair<Activity, android.content.Intent>? = null
  private var shownToasts = 0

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
    SystemSide.bindServices(org.robolectric.RuntimeEnvironment.getApplication())
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    dart = DartSide(controller.get().flutterEngine.dartExecutor, realTime = true)
    // The microphone: silence at its real pace, each read taking its buffer's duration.
    org.robolectric.shadows.ShadowAudioRecord.setSourceProvider { record ->
      object : org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
          Thread.sleep(size * 1000L / (record.sampleRate * record.channelCount * 2))
          return size
        }
      }
    }
    // The start settles before lines are read (the app relaunches itself once its theme is set).
    SystemSide.followRealTime()
    Thread.sleep(300)
    SystemSide.followRealTime()
    report()
    println("started ${controller.get().javaClass.name}; commands: call, listen, tuni, rn, grant, deny, pick, exact-alarms, wait, wifi, route, preview, country, event, theme, screen, click, press, type, back, device, cloud, vd, panel, quit")
    Thread {
      BufferedReader(InputStreamReader(System.`in`)).useLines { it.forEach(lines::add) }
      lines.add("quit")
    }.apply { isDaemon = true }.start()
    while (true) {
      val line = lines.poll(50, TimeUnit.MILLISECONDS)
      SystemSide.followRealTime()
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
        // The stand-ins' own setup, as a person or device outside the app makes it: cloud <method> <json-args>, vd <id> <method> <json-args>
        "cloud" -> println("cloud: " + DartSide.toJson(SystemSide.invoke(cloud, words[1], line.split(Regex("\\s+"), 3).getOrNull(2))))
        "vd" -> line.split(Regex("\\s+"), 4).let {
          // place [productId, name, mac, ble, wifi, dps]: a new device near the phone
          val result = if (it[2] == "place") (SystemSide.construct(virtualdevices.VirtualDevice::class.java,
            listOf(it[1]) + (DartSide.fromJson(it.getOrNull(3)) as? List<*>).orEmpty()) as virtualdevices.VirtualDevice).also(virtualdevices.VirtualDevice::place).uuid
          else SystemSide.invoke(virtualdevices.VirtualDevice.findAny(it[1]) ?: return true.also { _ -> println("no device ${it[1]} near the phone") }, it[2], it.getOrNull(3))
          println("vd ${it[1]}: ${DartSide.toJson(result)}")
        }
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
          // the screen on top asked, else the launcher activity
          val asker = listOf(top, activity).firstOrNull { shadowOf(it).lastRequestedPermission.let { r -> r != null && r !== answered } }
          val request = asker?.let { shadowOf(it).lastRequestedPermission } ?: return true.also { println("no permission request") }
          answered = request
          val result = if (words[0] == "grant") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
          if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
          // the answer comes back as Android's permission page gives it, which ends the pending request
          shadowOf(asker).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            android.content.Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
              .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result }))
          println("${if (words[0] == "grant") "granted" else "denied"} ${request.requestedPermissions.joinToString()}")
        }
        "exact-alarms" -> {
          // The system's "Alarms & reminders" page: the app is paused while it shows.
          controller.pause()
          ShadowAlarmManager.setCanScheduleExactAlarms(words.getOrNull(1) != "off")
          controller.resume()
          println("exact alarms ${if (words.getOrNull(1) == "off") "off" else "on"}")
        }
        // the gallery or camera answers the last request for a picture with that file
        "pick" -> {
          val (asker, request) = systemRequest ?: return true.also { println("no gallery or camera request") }
          systemRequest = null
          val uri = SystemSide.pick(asker, request, File(line.substringAfter(' ')))
          shadowOf(asker).receiveResult(request, Activity.RESULT_OK, android.content.Intent().setData(uri))
          println("picked $uri")
        }
        "wait" -> {
          // time passes in small steps: what comes due on the way runs and is printed when it comes
          val end = System.currentTimeMillis() + ((words.getOrNull(1)?.toDouble() ?: 1.0) * 1000).toLong()
          while (System.currentTimeMillis() < end) {
            Thread.sleep(minOf(50L, maxOf(1L, end - System.currentTimeMillis())))
            SystemSide.followRealTime()
            report()
          }
          val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
          alarms.scheduledAlarms.filter { it.triggerAtTime <= System.currentTimeMillis() }.forEach {
            println("alarm goes off")
            it.operation?.let { op -> SystemSide.fire(activity, op) }
          }
        }
        "route" -> {
          // as the app opens a BizBundle screen: UrlRouter -> the ModuleApp of the target
          val json = line.split(Regex("\\s+"), 3).getOrNull(2)
          // JSON numbers as int (long when they do not fit), booleans as booleans, the rest as text
          val bundle = Bundle().apply {
            (DartSide.fromJson(json) as? Map<*, *>)?.forEach { (k, v) ->
              when (v) {
                is Int -> putInt(k.toString(), v)
                is Long -> putLong(k.toString(), v)
                is Boolean -> putBoolean(k.toString(), v)
                is Double -> putDouble(k.toString(), v)
                else -> putString(k.toString(), v?.toString())
              }
            }
          }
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
        "wifi" -> SystemSide.joinWifi(activity, *line.split(Regex("\\s+")).drop(1).toTypedArray()).also { println("joined Wi-Fi ${words[1]}") }
        "click", "press" -> {
          val dialog = ShadowAlertDialog.getLatestAlertDialog()
          val label = line.substringAfter(' ')
          val long = words[0] == "press"
          val button = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog?.getButton(it) }.firstOrNull { it.text.toString() == label && it.isShown && !long }
            ?: scrollTo(top, label, 1, long)
            // click <id> <n>: the n-th view with that id
            ?: Regex("(\\S+) (\\d+)").matchEntire(label)?.let { scrollTo(top, it.groupValues[1], it.groupValues[2].toInt(), long) }
          val list = button?.parent as? android.widget.AdapterView<*>
          when {
            button == null -> println("nothing to ${words[0]} named $label")
            disabled(button) && list == null -> println("$label is disabled")
            // a row of a list: the list hears the tap
            list != null && long -> list.onItemLongClickListener?.onItemLongClick(list, button, list.getPositionForView(button), 0)
            list != null -> list.performItemClick(button, list.getPositionForView(button), 0)
            long -> button.performLongClick()
            else -> button.performClick()
          }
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

  /** The shown view whose id name or text is [key], or its nearest clickable (or long-clickable) parent, which a tap on it reaches. */
  private fun find(view: View, key: String): View? = findAll(view, key).firstOrNull()

  private fun findAll(view: View, key: String, long: Boolean = false): List<View> {
    if (!view.isShown) return emptyList()
    if (idName(view) == key || view is TextView && view.text.toString() == key) {
      var v: View? = view
      while (v != null && !(if (long) v.isLongClickable else v.isClickable || v.hasOnClickListeners()) && v !is EditText && v.parent !is android.widget.AdapterView<*>) v = v.parent as? View
      return listOf(v ?: view)
    }
    return if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it), key, long) } else emptyList()
  }

  /** A view that a tap does not press: disabled, or made unclickable while it has a click listener. */
  private fun disabled(view: View) = !view.isEnabled || !view.isClickable && view.hasOnClickListeners()

  /** The [n]-th view named [key] on screen; scrolling parents are scrolled down to find a row that is off screen. */
  private fun scrollTo(activity: Activity, key: String, n: Int, long: Boolean): View? {
    repeat(50) {
      roots(activity).flatMap { findAll(it, key, long) }.getOrNull(n - 1)?.let { found ->
        found.requestRectangleOnScreen(android.graphics.Rect(0, 0, found.width, found.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        return found
      }
      fun scrollers(v: View): List<View> = if (!v.isShown) emptyList() else
        (if (v.canScrollVertically(1)) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { scrollers(g.getChildAt(it)) } } ?: emptyList())
      val scroller = roots(activity).flatMap(::scrollers).firstOrNull() ?: return null
      if (scroller is android.widget.AbsListView) scroller.scrollListBy(scroller.height / 2) else scroller.scrollBy(0, maxOf(1, scroller.height / 2))
      shadowOf(Looper.getMainLooper()).idle()
    }
    return null
  }

  /** Prints the visible texts and view ids of the screen and writes it as a PNG. */
  private fun screen(activity: Activity) {
    println("screen: ${activity.javaClass.name}")
    fun walk(view: View, depth: Int) {
      if (!view.isShown) return
      val id = idName(view)
      // a web page is shown by its URL (the host has no network to draw it)
      val text = (view as? android.webkit.WebView)?.url ?: (view as? TextView)?.let { it.text?.toString()?.takeIf(String::isNotBlank) ?: it.hint?.let { h -> "($h)" } }
      // a switch or check box says whether it is on; a disabled view says so
      val state = listOfNotNull((view as? android.widget.Checkable)?.let { if (it.isChecked) "[on]" else "[off]" }, "[disabled]".takeIf { disabled(view) })
      if (id != null || text != null || view is android.widget.Checkable) println("  ".repeat(depth) + (listOfNotNull(id?.let { "#$it" }, view.javaClass.simpleName, text?.let { "\"$it\"" }) + state).joinToString(" "))
      if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
    }
    roots(activity).forEach { walk(it, 1) }
    // the page, and the dialogs over it in the middle
    val root = activity.window.decorView
    if (root.width > 0 && root.height > 0) {
      val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      roots(activity).reversed().forEach {
        canvas.save()
        canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
        it.draw(canvas)
        canvas.restore()
      }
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
    // each toast as it shows
    val toasts = shadowOf(activity.application).shownToasts
    toasts.drop(shownToasts).forEach { println("toast: ${SystemSide.text(it)}") }
    shownToasts = toasts.size
    DartSide.late.poll()?.let { println(it) }
    val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val active = manager.activeNotifications
    val now = active.associate { it.id to it.notification }
    active.filter { shownNotifications[it.id] !== it.notification }.forEach {
      println("notification: ${it.notification.extras.getCharSequence("android.title")} - ${it.notification.extras.getCharSequence("android.text")}")
      SystemSide.posted(it)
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
    // the pages started for a result (their request codes stay with Robolectric, which hands the result back)
    val forResult = mutableListOf<android.content.Intent>()
    while (true) {
      val intent = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity ?: break
      forResult += generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
      val asker = opened.lastOrNull()?.get() ?: controller.get()
      println("opens: ${intent.action ?: intent.component?.className} ${intent.data ?: ""}".trimEnd())
      // a screen of the app comes up over the current one, which is paused and stopped
      val page = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
      // a new task that clears the old one (the app relaunched): the pages close, the launcher activity is its start again
      if (intent.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) opened.forEach { it.get().finish() }
      if (page == controller.get().javaClass) continue
      if (page != null && Activity::class.java.isAssignableFrom(page)) {
        val below = opened.lastOrNull() ?: controller
        below.pause().stop()
        @Suppress("UNCHECKED_CAST")
        opened += Robolectric.buildActivity(page as Class<Activity>, intent).setup()
        if (forResult.any { it === intent }) askers[opened.last().get()] = asker
        (opened.last().get() as? com.calverex.smart.panel.base.RNPanelActivity)?.let { listenRn(it.reactInstanceManager) }
      } else if (forResult.any { it === intent }) systemRequest = asker to intent
    }
    opened.filter { it.get().isFinishing }.forEach {
      val wasTop = it === opened.last()
      opened.remove(it)
      it.pause().stop().destroy()
      println("closes: ${it.get().javaClass.name}")
      // its result goes to the page that asked, which comes back on top
      val page = it.get()
      val below = (opened.lastOrNull() ?: controller).takeIf { wasTop }?.restart()
      askers.remove(page)?.takeUnless { it.isDestroyed }?.let { asker ->
        shadowOf(asker).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        println("result to ${asker.javaClass.name}: ${if (shadowOf(page).resultCode == Activity.RESULT_OK) "ok" else "canceled"}")
      }
      below?.resume()?.visible()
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
