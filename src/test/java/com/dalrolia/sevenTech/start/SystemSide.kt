package com.dalrolia.sevenTech.start

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.content.Intent
import android.net.Network
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** What Android itself does on this host, where Robolectric leaves it out. */
object SystemSide {
  /** An alarm going off: its broadcast reaches the manifest receiver that it names. */
  fun fire(context: Context, operation: PendingIntent) {
    val intent = shadowOf(operation).savedIntent
    context.packageManager.queryBroadcastReceivers(intent, 0).forEach {
      val receiver = Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver
      receiver.onReceive(context.applicationContext, intent)
    }
  }

  /** The network the phone is on, and the network callbacks that have heard of it. */
  private var joined: Network? = null
  private val told = java.util.Collections.newSetFromMap(java.util.WeakHashMap<ConnectivityManager.NetworkCallback, Boolean>())

  /**
   * The phone joins the Wi-Fi network [ssids]' first and its scan sees them all: the connected SSID changes
   * and network callbacks hear of it.
   */
  fun joinWifi(context: Context, vararg ssids: String) {
    val ssid = ssids.first()
    val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"$ssid\"") }
    val wifi = shadowOf(context.applicationContext.getSystemService(WifiManager::class.java))
    wifi.setConnectionInfo(info)
    wifi.setScanResults(ssids.mapIndexed { i, name -> ShadowScanResult.newInstance(name, "02:00:00:00:00:%02x".format(i), "[WPA2-PSK-CCMP][ESS]", -50 - 5 * i, 2412) })
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val network = ShadowNetwork.newInstance(ssid.hashCode())
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
      shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
      shadowOf(it).setTransportInfo(info)
    }
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    joined = network
    shadowOf(connectivity).networkCallbacks.toList().forEach { told.add(it); it.onAvailable(network) }
  }

  /** A network request (or callback) made while the phone is on a Wi-Fi network hears of that network, as on Android. */
  private fun hearNetworkRequests() {
    val network = joined ?: return
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().filter(told::add).forEach { it.onAvailable(network) }
  }

  /** The commissionable Matter records announced to NSD discovery, waiting to be resolved, with their discriminators. */
  private val announced = mutableMapOf<NsdServiceInfo, Int>()
  private val discoveries = java.util.Collections.newSetFromMap(java.util.WeakHashMap<NsdManager.DiscoveryListener, Boolean>())

  /**
   * The network's Matter devices waiting to be commissioned announce themselves to a discovery of `_matterc._udp`
   * (their commissionable record), and a resolve of a record answers with its address and discriminator.
   */
  private fun announceMatter() {
    val app = RuntimeEnvironment.getApplication()
    val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
    nsd.getDiscoveryListeners("_matterc._udp").orEmpty().filter(discoveries::add).forEach { listener ->
      virtualdevices.MatterNode.inReach().filter { it.fabricId == 0L && it.bleAddress == null && it.device != null }.forEach {
        val record = NsdServiceInfo().apply { serviceName = "%016X".format(it.pointer); serviceType = "_matterc._udp" }
        announced[record] = it.discriminator
        listener.onServiceFound(record)
      }
    }
    announced.keys.toList().forEach { record ->
      val listeners = nsd.getResolveListeners(record).orEmpty().ifEmpty { return@forEach }
      val discriminator = announced.remove(record)
      listeners.forEach {
        it.onServiceResolved(NsdServiceInfo().apply {
          serviceName = record.serviceName; serviceType = record.serviceType
          host = java.net.InetAddress.getByName("127.0.0.1"); port = 5540
          setAttribute("D", discriminator.toString()); setAttribute("CM", "1")
        })
      }
    }
  }

  /** The app's own bound service (Matter's NSD resolver) binds as on Android. */
  fun bindServices(app: android.app.Application) {
    val resolver = org.robolectric.Robolectric.buildService(com.calverex.sdk.matter.discover.nsd.NsdResolveService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, resolver.javaClass), resolver.onBind(null))
  }

  /** The app's notification listener, its access given in the phone's settings. */
  private val notificationListener by lazy {
    org.robolectric.Robolectric.buildService(com.calverex.smart.messagepush.service.notify.NotifyListenerService::class.java).create().get()
  }

  /** A notification posted on the phone reaches the app's notification listener, as on Android. */
  fun posted(notification: android.service.notification.StatusBarNotification) = notificationListener.onNotificationPosted(notification)

  private var lastTick = 0L

  /** The app's clock (the main looper's) moves on by the real time since the last call; what is due runs. */
  fun followRealTime() {
    hearNetworkRequests()
    announceMatter()
    val now = System.nanoTime() / 1_000_000
    val ms = if (lastTick == 0L) 0 else now - lastTick
    lastTick = now
    if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) else shadowOf(Looper.getMainLooper()).idle()
  }

  /** A toast's text: its own, else the texts of its view. */
  fun text(toast: Toast): String = ReflectionHelpers.getField<String?>(Shadow.extract<ShadowToast>(toast), "text")
    ?: toast.view?.let(::texts)?.joinToString(" ").orEmpty()

  private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  /**
   * The gallery or camera answering [request] with [file]: the camera writes it where the request says
   * (EXTRA_OUTPUT); the gallery hands a content URI of it (the app's file provider).
   */
  fun pick(context: Context, request: Intent, file: File): Uri {
    @Suppress("DEPRECATION")
    val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
    if (output != null) return output.also { context.contentResolver.openOutputStream(it)!!.use { out -> file.inputStream().use { i -> i.copyTo(out) } } }
    val copy = File(context.cacheDir, "picked/${file.name}").also { file.copyTo(it, true) }
    return FileProvider.getUriForFile(context, context.packageName + ".provider", copy)
  }

  /**
   * Calls the public method [path] of [target] (a dotted path reaches its public fields first, e.g.
   * `account.domains.put`) with the JSON array [json] of arguments, converted to the parameters' types;
   * a public field of that name, with no arguments, is read.
   */
  fun invoke(target: Any, path: String, json: String?): Any? {
    val args = DartSide.fromJson(json).let { it as? List<*> ?: listOfNotNull(it) }
    val names = path.split('.')
    val owner = names.dropLast(1).fold(target) { o, field -> o.javaClass.getField(field).get(o) }
    val method = owner.javaClass.methods.filter { it.name == names.last() && it.parameterCount == args.size }
      .firstNotNullOfOrNull { m -> convert(m.parameterTypes, args)?.let { m to it } }
      // no such method: a public field is read
      ?: return owner.javaClass.getField(names.last()).takeIf { args.isEmpty() }?.get(owner) ?: error("no method ${names.last()} for ${args.size} arguments")
    return try {
      method.first.invoke(owner, *method.second)
    } catch (e: java.lang.reflect.InvocationTargetException) {
      throw e.cause ?: e
    }
  }

  /** A new [type] made with the constructor that takes [args]. */
  fun construct(type: Class<*>, args: List<Any?>): Any = type.constructors.filter { it.parameterCount == args.size }
    .firstNotNullOfOrNull { c -> convert(c.parameterTypes, args)?.let { c.newInstance(*it) } } ?: error("no ${type.simpleName} of ${args.size} arguments")

  private fun convert(types: Array<Class<*>>, args: List<Any?>): Array<Any?>? =
    runCatching { types.indices.map { convert(types[it], args[it]) }.toTypedArray() }.getOrNull()

  private fun convert(type: Class<*>, v: Any?): Any? = when {
    v == null -> null.also { require(!type.isPrimitive) }
    type == String::class.java -> v.toString()
    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (v as Number).toInt()
    type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (v as Number).toLong()
    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (v as Number).toDouble()
    type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> (v as Number).toFloat()
    type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> v as Boolean
    // bytes as hex text or a list of numbers
    type == ByteArray::class.java -> (v as? String)?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()
      ?: (v as List<*>).map { (it as Number).toByte() }.toByteArray()
    type == com.alibaba.fastjson.JSONObject::class.java -> com.alibaba.fastjson.JSONObject(@Suppress("UNCHECKED_CAST") (v as Map<String, Any?>))
    type == org.json.JSONObject::class.java -> org.json.JSONObject(v as Map<*, *>)
    type.isInstance(v) -> v
    else -> throw IllegalArgumentException("$v is no ${type.simpleName}")
  }
}
