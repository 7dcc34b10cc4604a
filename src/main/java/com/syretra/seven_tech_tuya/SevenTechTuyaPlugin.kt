/*
 * Bridges Dart method calls to ThingHomeSdk. onMethodCall hands each call to handle, which picks
 * the SDK call by method name and passes the MethodChannel.Result into a callback or listener
 * object; only a few methods answer inline. Data point, device info and BLE discovery events are
 * posted through mainHandler to the two event sinks. BLE+Wi-Fi pairing keeps one pending Result
 * and the counter pairingAttempt: starting, stopping or finishing an attempt moves or clears them,
 * and finishPairing answers only a requestId that still matches. Device listeners live in maps
 * keyed by devId, each released with unRegisterDevListener then onDestroy.
 */
package com.syretra.seven_tech_tuya

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.calverex.smart.android.ble.api.LeScanSetting
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IMultiModeActivator
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.BleActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.sdk.enums.ActivatorModelEnum
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The seven_tech_tuya Flutter plugin: accounts, homes, rooms, devices and pairing through
 * ThingHomeSdk. Dart calls the method channel "seven_tech_tuya"; data points and device states
 * stream on "seven_tech_tuya/dps", BLE discovery on "seven_tech_tuya/discovery".
 */
class SevenTechTuyaPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set on attach and cleared on detach; the context!! reads below throw while it is null, and
     * onMethodCall turns that into a PLUGIN_ERROR reply.
     */
    var context: Context? = null
    /**
     * Bound to the main looper: event posts, pairing replies, Wi-Fi validation replies and the
     * delayed pollers and watchdogs all run through it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private var channel: MethodChannel? = null
    private var dpsChannel: EventChannel? = null
    private var discoveryChannel: EventChannel? = null
    /**
     * Every post below reads these with a safe call, so an event posted while a sink is null is
     * dropped.
     */
    var dpsSink: EventChannel.EventSink? = null
    var discoverySink: EventChannel.EventSink? = null

    /** Scanned BLE devices by uuid; devIds paired over BLE to the scan that found them. */
    val scannedBleDevices = ConcurrentHashMap<String, ScanDeviceBean>()
    /**
     * devId to the scan result it was paired from, filled by cacheBleIdentity and read by
     * describeDevice for the mac and BLE uuid.
     */
    private val bleIdentities = ConcurrentHashMap<String, ScanDeviceBean>()
    /**
     * Fallback beans for knownDevice when the SDK lookup throws or yields null, filled by
     * cacheDeviceContext.
     */
    private val deviceContexts = ConcurrentHashMap<String, DeviceBean>()

    /** Plug-and-play Wi-Fi channel requests in flight: request key to device uuid. */
    val activeWifiChannelUuids = ConcurrentHashMap<String, String>()
    var bleActivator: IMultiModeActivator? = null
    /**
     * Stopped with pairingUuid on stopConfigWifi, in finishPairing and on detach.
     */
    var multiModeActivator: IMultiModeActivator? = null
    /**
     * At most one Wi-Fi activator is kept: startConfigWifi stops the previous one before storing
     * the new one.
     */
    private var wifiActivator: IThingActivator? = null

    /** Device listeners kept in step with the listened home; the one device listened to alone. */
    private val homeDevices = ConcurrentHashMap<String, IThingDevice>()
    var listenedDeviceId: String? = null

    /**
     * Generation number of the BLE+Wi-Fi attempt. Example: startConfigBleWifi makes it 1 and hands
     * 1 to its token callback and poller; stopConfigWifi makes it 2, so a later finish carrying
     * requestId 1 is ignored.
     */
    private var pairingAttempt = 0
    /**
     * The Dart call waiting on the current pairing attempt; set to null once it has been answered.
     */
    private var pairingResult: MethodChannel.Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // One handler object serves the method channel; each event channel gets its own stream
        // handler holding this plugin.
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        dpsChannel = EventChannel(binding.binaryMessenger, "$CHANNEL/dps").also { it.setStreamHandler(DpsStreamHandler(this)) }
        discoveryChannel = EventChannel(binding.binaryMessenger, "$CHANNEL/discovery")
            .also { it.setStreamHandler(DiscoveryStreamHandler(this)) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        dpsChannel?.setStreamHandler(null)
        discoveryChannel?.setStreamHandler(null)
        // Removing entries while iterating the keys of a ConcurrentHashMap does not throw, since
        // its iterators are weakly consistent.
        homeDevices.keys.forEach(::stopHomeDeviceListener)
        listenedDeviceId?.let(::stopDeviceListener)
        wifiActivator?.stop()
        wifiActivator = null
        // Passes the uuid of the last BLE+Wi-Fi attempt, which is null if none started.
        multiModeActivator?.stopActivator(pairingUuid)
        context = null
    }

    /**
     * Any Exception thrown while dispatching, such as a null context or a failed cast, is logged
     * and answered as PLUGIN_ERROR with the exception's message, so the Dart side still gets a
     * reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            handle(call, result)
        } catch (e: Exception) {
            Log.e("TuyaPlugin", "${call.method} failed", e)
            result.error("PLUGIN_ERROR", e.message ?: e.toString(), null)
        }
    }

    private fun handle(call: MethodCall, result: MethodChannel.Result) {
        // The user instance is fetched for every call, including those that never use it.
        val user = ThingHomeSdk.getUserInstance()
        when (call.method) {
            // Account
            "sendVerifyCode" -> user.sendVerifyCodeWithUserName(
                call.str("userName"), "", call.str("countryCode"), call.int("type", 1), SendVerifyCodeCallback(result),
            )
            "sendEmailVerifyCode" -> user.sendVerifyCodeWithUserName(
                call.str("email"), "", call.str("countryCode"), 1, SendEmailVerifyCodeCallback(result),
            )
            "registerWithEmail" -> user.registerAccountWithEmail(
                call.str("countryCode"), call.str("email"), call.str("password"), call.str("code"),
                RegisterWithEmailCallback(this, result),
            )
            "loginWithEmail" -> user.loginWithEmail(
                call.str("countryCode"), call.str("email"), call.str("password"), LoginCallback(this, result),
            )
            "loginWithPhone" -> user.loginWithPhonePassword(
                call.str("countryCode"), call.str("phone"), call.str("password"), LoginCallback(this, result),
            )
            "loginWithUid" -> user.loginOrRegisterWithUid(
                call.str("countryCode"), call.str("uid"), call.str("password"), LoginWithUidCallback(this, result),
            )
            "loginWithToken" -> user.loginWithToken(
                call.str("countryCode"), call.str("token"), LoginWithTokenCallback(this, result),
            )
            "logout" -> user.logout(LogoutCallback(this, result))
            "isLoggedIn" -> result.success(user.isLogin)

            // Homes
            "getHomeList" -> ThingHomeSdk.getHomeManagerInstance().queryHomeList(GetHomeListCallback(this, result))
            "addHome" -> ThingHomeSdk.getHomeManagerInstance().createHome(
                call.str("name"), call.double("longitude"), call.double("latitude"), call.str("geoName"),
                call.argument<List<String>>("rooms").orEmpty(), AddHomeCallback(result),
            )
            "renameHome" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).updateHome(
                call.str("name"), call.double("longitude"), call.double("latitude"), call.str("geoName"),
                RenameHomeCallback(result),
            )
            "deleteHome" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).dismissHome(DeleteHomeCallback(result))
            "listenForHome" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).getHomeDetail(ListenForHomeCallback(this, result))

            // Rooms
            "getRooms" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).getHomeDetail(GetHomeRoomsCallback(result))
            "addRoom" -> ThingHomeSdk.newHomeInstance(call.long("homeId"))
                .addRoom(call.str("name"), AddRoomCallback(result, call.long("homeId")))
            "renameRoom" -> ThingHomeSdk.newRoomInstance(call.long("roomId")).updateRoom(call.str("name"), RenameRoomCallback(result))
            "deleteRoom" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).removeRoom(call.long("roomId"), DeleteRoomCallback(result))
            "assignDeviceToRoom" -> ThingHomeSdk.newRoomInstance(call.long("roomId"))
                .addDevice(call.str("devId"), AssignDeviceCallback(result))

            // Devices
            "getHomeDevices" -> ThingHomeSdk.newHomeInstance(call.long("homeId")).getHomeDetail(GetHomeDevicesCallback(this, result))
            "listenForDevice" -> {
                val devId = call.str("devId")
                // A previous device with a different devId loses its listener before the new id is
                // recorded.
                listenedDeviceId?.takeIf { it != devId }?.let(::stopDeviceListener)
                listenedDeviceId = devId
                // Releases any listener still held for this same devId, so calling twice for one
                // device leaves a single registration.
                stopDeviceListener(devId)
                listenedDevices[devId] = ThingHomeSdk.newDeviceInstance(devId)
                    .also { it.registerDevListener(ListenForDeviceListener(this, devId)) }
                result.success(true)
            }
            "stopListeningForDevice" -> {
                // The listener is released before the id is cleared; with no device listened to,
                // this does nothing but still answers true.
                listenedDeviceId?.let(::stopDeviceListener)
                listenedDeviceId = null
                result.success(true)
            }
            "publishDps" -> ThingHomeSdk.newDeviceInstance(call.str("devId"))
                .publishDps(JSONObject(call.argument<Map<String, Any?>>("dps").orEmpty()).toString(), PublishDpsCallback(result))
            "renameDevice" -> ThingHomeSdk.newDeviceInstance(call.str("devId")).renameDevice(call.str("name"), RenameDeviceCallback(result))
            "removeDevice" -> ThingHomeSdk.newDeviceInstance(call.str("devId")).removeDevice(RemoveDeviceCallback(result))
            "queryDeviceInfo" -> ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(
                call.str("productId"), call.argument("uuid"), call.argument("mac"),
                QueryDeviceInfoCallback(call.str("productId"), this, result),
            )
            "isDeviceOnline" -> result.success(knownDevice(call.str("devId"))?.let { isDeviceOnline(it) } ?: false)

            // Pairing
            "getActivatorToken" -> ThingHomeSdk.getActivatorInstance().getActivatorToken(call.long("homeId"), GetTokenCallback(result))
            "startConfigWifi" -> {
                // A running Wi-Fi activator is stopped before a new one replaces it. Mode "AP"
                // selects THING_AP and anything else, a missing mode included, THING_EZ; timeout
                // defaults to 100. The Result is passed to StartConfigWifiListener instead of
                // being answered here.
                wifiActivator?.stop()
                wifiActivator = ThingHomeSdk.getActivatorInstance().newMultiActivator(
                    ActivatorBuilder().setContext(context).setSsid(call.str("ssid")).setPassword(call.str("password"))
                        .setActivatorModel(if (call.argument<String>("mode") == "AP") ActivatorModelEnum.THING_AP else ActivatorModelEnum.THING_EZ)
                        .setTimeOut(call.long("timeout", 100)).setToken(call.str("token"))
                        .setListener(StartConfigWifiListener(result, this)),
                ).also { it.start() }
            }
            "stopConfigWifi" -> {
                wifiActivator?.stop()
                wifiActivator = null
                multiModeActivator?.stopActivator(pairingUuid)
                // Bumping the counter makes any finish carrying the old requestId a no-op; the
                // pending pairing call is then answered with PAIRING_STOPPED and cleared, and the
                // stop itself answers true.
                pairingAttempt++
                pairingResult?.error("PAIRING_STOPPED", "Pairing stopped", null)
                pairingResult = null
                result.success(true)
            }
            "startConfigBleWifi" -> startConfigBleWifi(call, result)
            "activateBleDevice" -> {
                // Only uuids recorded in scannedBleDevices can be activated; an unknown uuid
                // answers DEVICE_NOT_FOUND and returns from handle.
                val scanDevice = scannedBleDevices[call.str("uuid")]
                    ?: return result.error("DEVICE_NOT_FOUND", "No scanned BLE device ${call.str("uuid")}", null)
                ThingHomeSdk.getActivator().newBleActivator().startActivator(
                    BleActivatorBean(scanDevice).apply {
                        homeId = call.long("homeId")
                        // The timeout arrives in seconds and is passed on in milliseconds: the
                        // default 100 becomes 100000.
                        timeout = call.long("timeout", 100) * 1000
                    },
                    ActiveBleDeviceListener(this, scanDevice, result),
                )
            }
            "activatePlugPlayWifiChannel" -> activatePlugPlayWifiChannel(call, result)

            // Wi-Fi helpers
            "validateWifiConnection" -> validateWifiConnection(call.str("ssid"), call.long("timeoutMs", 15000), result)
            "waitForWifiSsid" -> {
                // The poll is posted with the current time, which WifiSsidPoll receives along with
                // the SSID, the Result and this plugin.
                val wifiManager = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                mainHandler.post(WifiSsidPoll(wifiManager, call.str("ssid"), result, System.currentTimeMillis(), this))
            }
            "getWifiList" -> {
                val wifiManager = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The connected SSID is stripped of quote marks so it can equal the unquoted SSIDs
                // of scan results; "\"Home\"" becomes Home.
                val current = wifiManager.connectionInfo?.ssid?.replace("\"", "")
                // Scan results with an empty SSID are dropped.
                val networks = wifiManager.scanResults.orEmpty().filter { it.SSID.isNotEmpty() }.map {
                    mapOf<String, Any?>("ssid" to it.SSID, "level" to it.level, "frequency" to it.frequency, "isCurrent" to (it.SSID == current))
                }
                // The connected network sorts first, then higher level first. Example: levels -40
                // and -70 with -70 current give -70, then -40.
                result.success(networks.sortedWith(ThenStrongerSignal(CurrentNetworkFirst())))
            }
            else -> result.notImplemented()
        }
    }

    private var pairingUuid: String? = null

    private fun startConfigBleWifi(call: MethodCall, result: MethodChannel.Result) {
        val uuid = call.str("uuid")
        // As in activateBleDevice, the uuid must be in scannedBleDevices, else DEVICE_NOT_FOUND is
        // answered and no pairing state changes.
        val scanDevice = scannedBleDevices[uuid]
            ?: return result.error("DEVICE_NOT_FOUND", "No scanned BLE device $uuid", null)
        val homeId = call.long("homeId")
        // A missing awaitWifiReady counts as true.
        val awaitWifiReady = call.argument<Boolean>("awaitWifiReady") ?: true
        // A pending earlier pairing call is answered with PAIRING_SUPERSEDED before its Result is
        // replaced.
        pairingResult?.error("PAIRING_SUPERSEDED", "Another pairing started", null)
        // The new number goes to both the token callback and the poller, so their finishes count
        // only while no newer start or stop has happened.
        val requestId = ++pairingAttempt
        pairingResult = result
        pairingUuid = uuid
        val bean = MultiModeActivatorBean().apply {
            deviceType = scanDevice.deviceType
            this.uuid = uuid
            address = scanDevice.address
            mac = scanDevice.mac
            this.homeId = homeId
            ssid = call.str("ssid")
            pwd = call.str("password")
            // Seconds to milliseconds: the default 120 becomes 120000, which also goes to the
            // poller.
            timeout = call.long("timeout", 120) * 1000
        }
        // Activation is not started here; the bean goes with the token request to
        // StartConfigBleTokenCallback.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, StartConfigBleTokenCallback(bean, this, scanDevice, awaitWifiReady, requestId))
        // The first poll runs 5000 ms later with fresh counters, the same requestId and the bean's
        // timeout in milliseconds.
        mainHandler.postDelayed(PairingPollRunnable(Ref.IntRef(), uuid, this, requestId, homeId, Ref.BooleanRef(), awaitWifiReady, bean.timeout), 5000)
    }

    private fun activatePlugPlayWifiChannel(call: MethodCall, result: MethodChannel.Result) {
        val devId = call.str("devId")
        // The device must be known to the SDK or to deviceContexts, else DEVICE_NOT_FOUND is
        // answered.
        val device = knownDevice(devId) ?: return result.error("DEVICE_NOT_FOUND", "Unknown device $devId", null)
        val homeId = call.long("homeId")
        val timeoutSeconds = call.int("timeout", 120)
        // One entry per home and device: homeId 12 and devId "abc" give "12/abc", so a repeat for
        // the same pair overwrites the earlier entry.
        val requestKey = "$homeId/$devId"
        // A device bean without a uuid stores an empty string.
        activeWifiChannelUuids[requestKey] = device.uuid.orEmpty()
        val done = AtomicBoolean(false)
        val activatorRef = Ref.ObjectRef<IMultiModeActivator?>()
        // The watchdog fires 5 seconds after the activation timeout: the default 120 s gives
        // 125000 ms. It is posted before the token request and gets the same done flag and
        // activatorRef as the token callback.
        mainHandler.postDelayed(WifiChannelWatchdog(done, devId, device, activatorRef, result, this, requestKey), timeoutSeconds * 1000L + 5000)
        ThingHomeSdk.getActivatorInstance().getActivatorToken(
            homeId,
            ActivatePlugPlayWifiTokenCallback(
                done, devId, device, homeId, call.str("ssid"), call.str("password"), timeoutSeconds, activatorRef, this, requestKey, result,
            ),
        )
    }

    private fun validateWifiConnection(ssid: String, timeoutMs: Long, result: MethodChannel.Result) {
        // context!! throws after detach, and onMethodCall answers that as PLUGIN_ERROR.
        val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val found = Ref.BooleanRef()
        val callback = Ref.ObjectRef<ConnectivityManager.NetworkCallback?>()
        // The callback is stored in the ObjectRef before registration, so it and the timeout reach
        // the same instance to unregister.
        callback.element = WifiValidationCallback(connectivityManager, ssid, found, this, callback, result)
        val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
        // A timer posted after timeoutMs (default 15000) answers false through
        // postWifiValidationResult unless another outcome was already taken.
        connectivityManager.requestNetwork(request, callback.element!!)
        // ArgsDispatchRunnable mode 0 and NetworkCleanupRunnable mode 0 do the same, once their
        // other modes' targets are in the build (left-out.txt).
        mainHandler.postDelayed({ postWifiValidationResult(found, this, callback, result, connectivityManager, false) }, timeoutMs)
    }

    fun startBleScan() {
        // One scan of type SINGLE, limited to 60000 ms, reporting to BleScanCallback.
        val setting = LeScanSetting.Builder().setTimeout(60_000L).addScanType(ScanType.SINGLE).build()
        ThingHomeSdk.getBleOperator().startLeScan(setting, BleScanCallback(this))
    }

    fun postDiscoveredDevice(bean: ScanDeviceBean) {
        val device = mapOf(
            "uuid" to bean.uuid, "name" to bean.name, "productId" to bean.productId, "mac" to bean.mac,
            "address" to bean.address, "deviceType" to bean.deviceType,
        )
        // The map is built on the calling thread and sent from the main thread.
        mainHandler.post { discoverySink?.success(device) }
    }

    fun postDpsUpdate(devId: String, dps: Map<String, Any?>) {
        val event = mapOf("type" to "dps", "devId" to devId, "dps" to dps)
        // Data point and device info events share the dps stream and are told apart by "type".
        mainHandler.post { dpsSink?.success(event) }
    }

    fun postDeviceInfo(devId: String?, online: Boolean?) {
        val event = mapOf("type" to "deviceInfo", "devId" to devId, "online" to online)
        mainHandler.post { dpsSink?.success(event) }
    }

    /** The BizBundle reads the logged-in user from the SDK itself; its services only hear of logout. */
    fun notifyBizBundleLogin() {
        // Only writes a debug line with the uid; with no user the uid prints as null.
        Log.d("TuyaPlugin", "BizBundle login: uid=${ThingHomeSdk.getUserInstance().user?.uid}")
    }

    /** The SDK's current beans for the given ones (the given one where the SDK has none), cached. */
    fun refreshDeviceBeans(beans: List<DeviceBean>): List<DeviceBean> = beans.map { bean ->
        (bean.devId?.let { runCatching { ThingHomeSdk.getDataInstance().getDeviceBean(it) }.getOrNull() } ?: bean)
            .also(::cacheDeviceContext)
    }

    /** Keeps one status listener on each device of the listened home, and none on others. */
    fun syncDeviceListeners(devIds: Set<String>) {
        // Listeners for devIds outside the set are released first, then missing ones added;
        // existing ones are kept. Example: listening to {a, b} and given {b, c} releases a, adds c
        // and leaves b.
        homeDevices.keys.filter { it !in devIds }.forEach(::stopHomeDeviceListener)
        devIds.filter { !homeDevices.containsKey(it) }.forEach { devId ->
            homeDevices[devId] = ThingHomeSdk.newDeviceInstance(devId).also { it.registerDevListener(HomeStatusListener(this, devId)) }
        }
    }

    private fun stopHomeDeviceListener(devId: String) {
        // Removal comes before release, so a second call for the same devId finds nothing and does
        // nothing.
        homeDevices.remove(devId)?.let { it.unRegisterDevListener(); it.onDestroy() }
    }

    fun cacheDeviceContext(bean: DeviceBean) {
        // Beans without a devId are not cached; a later bean with the same devId replaces the
        // earlier one.
        bean.devId?.let { deviceContexts[it] = bean }
    }

    fun cacheBleIdentity(scanDevice: ScanDeviceBean, devId: String?) {
        // A null or empty devId is ignored.
        if (!devId.isNullOrEmpty()) bleIdentities[devId] = scanDevice
    }

    /**
     * The SDK's current bean wins; deviceContexts is used only when that lookup throws or yields
     * null.
     */
    private fun knownDevice(devId: String): DeviceBean? =
        runCatching { ThingHomeSdk.getDataInstance().getDeviceBean(devId) }.getOrNull() ?: deviceContexts[devId]

    fun describeDevice(bean: DeviceBean): Map<String, Any?> {
        // mac and bleUuid come only from the BLE identity cache, so they are null for devices with
        // no cached scan result.
        val ble = bean.devId?.let { bleIdentities[it] }
        return mapOf(
            "devId" to bean.devId,
            "name" to bean.name,
            "productId" to bean.productId,
            "uuid" to bean.uuid,
            "mac" to ble?.mac,
            "iconUrl" to bean.iconUrl,
            "isOnline" to isDeviceOnline(bean),
            "isCloudOnline" to bean.isCloudOnline,
            "isLocalOnline" to bean.isLocalOnline,
            "bleUuid" to ble?.uuid,
            "dps" to bean.dps,
        )
    }

    /** The first of the named getters of [bean] that returns a non-blank string, else null. */
    fun readFirstNonBlankString(bean: Any, vararg getters: String): String? = getters.firstNotNullOfOrNull { name ->
        runCatching { bean.javaClass.getMethod(name).invoke(bean) as? String }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    /**
     * True only for the latest attempt and only while its call has not been answered.
     */
    fun isCurrentAttempt(pairingId: Int) = pairingId == pairingAttempt && pairingResult != null

    fun completePairingSuccess(device: Map<String, Any?>?, requestId: Int) = finishPairing(requestId) { it.success(device) }

    fun failPairing(requestId: Int, code: String, message: String) = finishPairing(requestId) { it.error(code, message, null) }

    /**
     * Both checks run inside the posted block; clearing pairingResult before replying makes a
     * second finish for the same attempt do nothing, and the activator is stopped before Dart
     * hears the outcome.
     */
    private fun finishPairing(requestId: Int, reply: (MethodChannel.Result) -> Unit) {
        mainHandler.post {
            if (requestId != pairingAttempt) return@post
            val result = pairingResult ?: return@post
            pairingResult = null
            multiModeActivator?.stopActivator(pairingUuid)
            reply(result)
        }
    }

    /** Stops a plug-and-play Wi-Fi channel activator, ignoring failures, and forgets its request. */
    fun stopActivatorQuietly(requestKey: String, uuid: String, activator: IMultiModeActivator?) {
        // The request is forgotten first, so it is gone even if stopping the activator throws.
        activeWifiChannelUuids.remove(requestKey)
        runCatching { activator?.stopActivator(uuid) }
        // bleActivator is cleared only when it is this same instance.
        if (bleActivator === activator) bleActivator = null
    }

    companion object {
        /**
         * Also the prefix of both event channel names.
         */
        const val CHANNEL = "seven_tech_tuya"

        /** Device instances listened to one at a time ("listenForDevice"), by devId. */
        private val listenedDevices = ConcurrentHashMap<String, IThingDevice>()

        /**
         * isLocalOnline is compared with true, so null counts as not locally online; being cloud
         * online alone is enough.
         */
        fun isDeviceOnline(bean: DeviceBean) = bean.isCloudOnline || bean.isLocalOnline == true

        fun stopDeviceListener(devId: String) {
            // Same release order as stopHomeDeviceListener, but on the companion's map, which all
            // plugin instances share.
            listenedDevices.remove(devId)?.let { it.unRegisterDevListener(); it.onDestroy() }
        }

        /** Answers a Wi-Fi validation once: the first outcome wins; the rest are dropped. */
        fun postWifiValidationResult(
            found: Ref.BooleanRef,
            plugin: SevenTechTuyaPlugin,
            callback: Ref.ObjectRef<ConnectivityManager.NetworkCallback?>,
            result: MethodChannel.Result,
            connectivityManager: ConnectivityManager,
            ok: Boolean,
        ) {
            // The flag is tested and set under one lock, so when the network callback and the
            // timeout race, only the first reaches the reply.
            synchronized(found) {
                if (found.element) return
                found.element = true
            }
            plugin.mainHandler.post {
                // Unregistering can throw if the callback is no longer registered; runCatching
                // ignores that and the reply still goes out.
                callback.element?.let { runCatching { connectivityManager.unregisterNetworkCallback(it) } }
                result.success(ok)
            }
        }

        /**
         * A missing argument becomes an empty string and a non-string is converted with toString,
         * so 42 becomes "42".
         */
        private fun MethodCall.str(key: String) = argument<Any?>(key)?.toString().orEmpty()
        /**
         * Missing numbers take the default; fractions are truncated, so 3.9 becomes 3.
         */
        private fun MethodCall.long(key: String, default: Long = 0) = argument<Number>(key)?.toLong() ?: default
        private fun MethodCall.int(key: String, default: Int) = argument<Number>(key)?.toInt() ?: default
        /**
         * A missing value becomes 0.0.
         */
        private fun MethodCall.double(key: String) = argument<Number>(key)?.toDouble() ?: 0.0
    }
}
