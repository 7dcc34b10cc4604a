/*
 * Relays phone events (calls, SMS/MMS, app notifications, music, volume, system time, weather and
 * stock quotes) to registered BLE devices, and turns commands sent back by those devices into call
 * rejection and audio control on the phone. startService registers a combined-device listener;
 * device list callbacks then register a shared dev listener for each device whose category is in
 * CATEGORY_LIST and record it in listenerMap. When a tracked device comes online, startCreate
 * starts the phone, MMS and notification services, the weather hook, the time receiver and the
 * stock manager, once per start. The services report back through onResult, which drops repeats
 * and sends each message to every device in listenerMap. stopService resets that flag and empties
 * listenerMap, so a later online event starts everything again.
 */
package com.calverex.smart.messagepush.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.messagepush.IMessagePushManager
import com.calverex.smart.messagepush.api.SportManagerService
import com.calverex.smart.messagepush.api.bean.StockBean
import com.calverex.smart.messagepush.controller.AudioController
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.notification.HealthNotifyController
import com.calverex.smart.messagepush.notification.WatchHealthConnectController
import com.calverex.smart.messagepush.phonelib.PhoneHelper
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.service.TimeChangeService
import com.calverex.smart.messagepush.service.mms.MmsService
import com.calverex.smart.messagepush.service.notify.NotifyService
import com.calverex.smart.messagepush.service.phone.PhoneService
import com.calverex.smart.messagepush.sport.SportDpsParse
import com.calverex.smart.messagepush.stock.StockTransferManager
import com.calverex.smart.messagepush.utils.FormatUtils
import com.calverex.smart.messagepush.utils.MusicUtils
import com.calverex.smart.messagepush.utils.SportUtils
import com.calverex.smart.messagepush.utils.UnicodeUtils
import com.calverex.smart.messagepush.utils.WeatherUtils
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as both the manager that is started and stopped and the ResultListener that the phone, MMS
 * and notification services call with their results.
 */
class MessagePushImpl : IMessagePushManager, ResultListener {

    /**
     * Guards startCreate so its setup runs once. Only stopService sets it back to false. It is
     * read and written without locking from device callbacks.
     */
    private var isCreateService: Boolean = false
    private var mBlueServiceImpl: BlueCommonService? = null
    /**
     * Maps devId to the device instance that carries iDevListener. It is the target set for
     * onResult fan-out and time publishing, and the stock handler serves only devices in it.
     */
    private var listenerMap: ConcurrentHashMap<String, IThingDevice> = ConcurrentHashMap()
    /**
     * Holds the last volume sent to each device. registerTransferListener seeds it with -1, so the
     * first volume event differs from any non-negative volume and is sent.
     */
    private var preSteamVolumeMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    /**
     * Holds the last content per package name. onResult compares against it to drop repeated
     * messages.
     */
    private var preMessage: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    private var timeChangeService: TimeChangeService? = null
    /**
     * A single timestamp shared by all packages. The repeat window in onResult is therefore
     * measured from the latest message of any package, not of the same one.
     */
    private var lastMessageTime = 0L
    private val weatherUtils = WeatherUtils()
    /**
     * Set while a delayed check after MUSIC_PLAY is pending. Further play commands inside that 300
     * ms window schedule nothing new.
     */
    private var isMusicPlay = AtomicBoolean(false)

    private val notifyService: IService by lazy {
        NotifyService()
    }

    private val mmsService: IService by lazy {
        MmsService()
    }

    /** Made with the services; from then on it hears the bands' stock requests. */
    private val stockTransferManager: StockTransferManager by lazy { StockTransferManager(stockHandler) }

    /**
     * One Business instance is reused for every quote request made by stockHandler.
     */
    private val stockBusiness = Business()

    /**
     * A band asks for the quotes of the stocks it holds (message 3, their symbols): the cloud's
     * quotes go to it as a full sync.
     */
    private val stockHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        val deviceId = msg.data.getString("deviceId")
        // Serves only message 3 with a deviceId still present in listenerMap. Every other message
        // is still consumed because the callback returns true.
        if (msg.what == 3 && deviceId != null && listenerMap.containsKey(deviceId)) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val stocks = msg.data.getSerializable("stocks") as List<StockBean>
            val params = ApiParams("thing.m.public.stock.quote.list", "1.0")
            params.isSessionRequire = true
            // Only the symbols are posted. For example, two held stocks produce a symbols list of
            // two entries.
            params.putPostData("symbols", stocks.map { it.symbol })
            stockBusiness.asyncArrayList(params, StockBean::class.java, object : Business.ResultListener<ArrayList<StockBean>> {
                override fun onFailure(bizResponse: BusinessResponse, bizResult: ArrayList<StockBean>?, apiName: String) {
                    L.e("MessagePush_TAG", "stock quotes error code=${bizResponse.errorCode}")
                }

                override fun onSuccess(bizResponse: BusinessResponse, bizResult: ArrayList<StockBean>?, apiName: String) {
                    // A null result becomes an empty list, so the device still gets a full sync,
                    // with a count of 0.
                    val quotes = bizResult ?: arrayListOf()
                    // The count passed is the number of quotes returned, with an empty byte array
                    // and a no-op success callback. Failures are only logged.
                    stockTransferManager.syncAllStocks(deviceId, quotes.size, byteArrayOf(), quotes, {}) { code, error ->
                        L.e("MessagePush_TAG", "syncAllStocks error code=$code error=$error")
                    }
                }
            })
        }
        true
    }

    /**
     * Resolved on first use and may be null. It is only used with a safe call when a device goes
     * offline.
     */
    private val sportManagerService by lazy {
        MicroContext.getServiceManager()
            .findServiceByInterface<SportManagerService>(SportManagerService::class.java.name)
    }

    /**
     * Depends on timeChangeService having been created in startService. If it was not, no time
     * callback is installed.
     */
    private fun addTimeReceiver() {
        timeChangeService?.init()
        timeChangeService?.addCallback { publishSystemTimeToDevices() }
    }

    /**
     * Sends the phone's time to every tracked device, online or not. Nothing is sent if the BLE
     * plugin is missing.
     */
    private fun publishSystemTimeToDevices() {
        listenerMap.forEach {
            getBleManager()?.publishSystemTimeWithDeviceId(it.key)
        }
    }

    /**
     * The permission is checked only when startCreate runs. A permission granted later takes
     * effect only after stopService and a new online event run startCreate again.
     */
    private fun addWeather() {
        if (weatherUtils.hasPermission()) {
            getBleManager()?.setLocationWeatherAbility { latitude, longitude, callback ->
                getCurrentLocationWeather(latitude, longitude, callback)
            }
        }
    }

    private fun getCurrentLocationWeather(
        latitude: String?,
        longitude: String?,
        callback: IThingResultCallback<Map<String, Any>>?
    ) {
        L.i("MessagePush_TAG", "getCurrentLocationWeather")
        weatherUtils.getCurrentLocationWeather(latitude, longitude, callback)
    }

    /**
     * Shares the object monitor with registerTransferListener and unregisterTransferListener. It
     * undoes both registrations and drops the device's volume record. A devId that is not tracked
     * is left alone.
     */
    @Synchronized
    private fun clearItemDevice(devId: String?) {
        if (listenerMap[devId] != null) {
            val iThingDevice = listenerMap[devId]
            iThingDevice?.unRegisterDevListener()
            devId?.let { getBleManager()?.unregisterTransferListener(it, bleListener) }
            listenerMap.remove(devId)
            preSteamVolumeMap.remove(devId)
        }
    }

    private fun getBleManager(): IThingBleManager? {
        // Looked up on every call rather than cached. When the plugin is absent every BLE call
        // here becomes a no-op.
        return PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java)?.thingBleManager
    }

    private fun getDataInstance(): IThingHomeDataManager? {
        // Supplies the DeviceBean used for online checks and fan-out. A null result skips the
        // device.
        return PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)?.dataInstance
    }

    private fun postMusicInfo() {
        // Waits 2 s on an IO thread before reading the now-playing info, then feeds it into
        // onResult as a Music result, as a service would.
        ThreadEnv.io().executeDelay({
            val musicInfo: String = MusicUtils.getMusicInfo()
            onResult(musicInfo, AppPackage.Music, "")
        }, 2000)
    }

    private fun processBleData(bytes: ByteArray) {
        // Each branch calls BlePushPackage.getBleType again and compares it with one command
        // constant. Bytes that match no constant do nothing.
        L.i("MessagePush_TAG", FormatUtils.bytesToHexString(bytes, ":"))
        if (BlePushPackage.PHONE == BlePushPackage.getBleType(bytes)) {
            //phone
            PhoneHelper.get().rejectCall(MicroContext.getApplication())
        } else if (BlePushPackage.MUSIC_PREVIOUS == BlePushPackage.getBleType(bytes)) {
            //musicPrevious
            AudioController.instance.musicPrevious()
        } else if (BlePushPackage.MUSIC_PLAY_PAUSE == BlePushPackage.getBleType(bytes)) {
            //playPause
            AudioController.instance.musicPlayPause()
        } else if (BlePushPackage.MUSIC_NEXT == BlePushPackage.getBleType(bytes)) {
            //musicNext
            AudioController.instance.musicNext()
        } else if (BlePushPackage.MUSIC_STOP == BlePushPackage.getBleType(bytes)) {
            //pause
            AudioController.instance.musicPause()
            //stop music
            val musicInfo: String = MusicUtils.getMusicInfo()
            L.i("MessagePush_TAG", "stop musicInfo:$musicInfo")
            // After a stop command, the current music info is read at once and pushed through
            // onResult, so devices see the new state.
            onResult(musicInfo, AppPackage.Music, "")
        } else if (BlePushPackage.MUSIC_PLAY == BlePushPackage.getBleType(bytes)) {
            //play
            AudioController.instance.musicPlay()
            //play music
            if (!isMusicPlay.get()) {
                // Only the first play command in a 300 ms window schedules the check. The flag is
                // cleared when the check runs.
                isMusicPlay.set(true)
                ThreadEnv.io().executeDelay({
                    isMusicPlay.set(false)
                    val musicInfo: String = MusicUtils.getMusicInfo()
                    L.i("MessagePush_TAG", "play musicInfo:$musicInfo")
                    // Pushes only when no music info is available, sending empty content.
                    // Non-empty info is not pushed from here.
                    if (musicInfo.isEmpty()) {
                        onResult("", AppPackage.Music, "")
                    }
                }, 300)
            }
        } else if (BlePushPackage.VOLUME_UP == BlePushPackage.getBleType(bytes)) {
            //volumeUp
            AudioController.instance.volumeUp()
        } else if (BlePushPackage.VOLUME_DOWN == BlePushPackage.getBleType(bytes)) {
            //volumeDown
            AudioController.instance.volumeDown()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_PHONE_SPEAKER == BlePushPackage.getBleType(bytes)) {
            //PHONE_SPEAKER
            AudioController.instance.changeToSpeaker()
        } else if (BlePushPackage.MUSIC_PLAY_FOR_BT == BlePushPackage.getBleType(bytes)) {
            //BT
            AudioController.instance.changeToHeadSet()
        }
    }

    /**
     * One listener instance is registered for every device, so unregistering with the same
     * reference removes it per devId.
     */
    private val bleListener: OnBleDataTransferListener =
        OnBleDataTransferListener { bytes -> processBleData(bytes) }

    private fun publishTransferData(deviceId: String, transferData: ByteArray) {
        L.i("MessagePush_TAG", "publishTransferData=" + FormatUtils.bytesToHexString(transferData, ":"))
        // Online state comes from the home data manager. An unknown or offline device makes the
        // data be logged and dropped, not queued.
        val deviceBean = getDataInstance()?.getDeviceBean(deviceId)
        if (deviceBean?.isOnline == true) {
            getBleManager()?.publishTransferData(deviceId, transferData, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e("MessagePush_TAG", "publishTransferData error code=$code error=$error")
                }

                override fun onSuccess() {
                    L.i("MessagePush_TAG", "publishTransferData success")
                }
            })
        } else {
            L.e("MessagePush_TAG", "publishTransferData device is offline devId:$deviceId")
        }

    }

    private fun pushMusicAll(content: String, deviceBean: DeviceBean) {
        // Sends the same content twice, in the parseMusic format first and then in the parseNotice
        // format.
        pushMusicDataNew(content, deviceBean)
        pushMusicData(content, deviceBean)
    }

    private fun pushMusicData(content: String, deviceBean: DeviceBean) {
        val isMusicActive = if (AudioController.instance.isMusicActive()) 1 else 0
        L.i("MessagePush_TAG", "pushMusicData isMusicActive: $isMusicActive")
        // Content is cut to 100 characters and prefixed with the play state. For example, active
        // playback of "Song - Band" gives "1:Song - Band".
        val c = if (content.length > 100) content.substring(0, 100) else content
        val notifyContent = "$isMusicActive:$c"
        L.i("MessagePush_TAG", "dps device=" + deviceBean.name + " devId=" + deviceBean.devId)
        try {
            publishTransferData(
                deviceBean.devId,
                FormatUtils.parseNotice(notifyContent, AppPackage.Music, "")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pushMusicDataNew(content: String, deviceBean: DeviceBean) {
        val isMusicActive = if (AudioController.instance.isMusicActive()) 1 else 0
        L.i(
            "MessagePush_TAG",
            "pushMusicDataNew content:" + content + ", isMusicActive: " + isMusicActive + ", dps device=" + deviceBean.name + ", devId=" + deviceBean.devId
        )
        // Only the first two parts are used. For example, "Title - Album - Extra" gives c =
        // "Title" and child = "Album". A string without the separator leaves child empty.
        val temp = content.split(" - ")
        var c = ""
        var child = ""
        if (temp.size >= 2) {
            //歌名 - 专辑
            c = temp[0].trim()
            child = temp[1].trim()
        } else if (temp.size == 1) {
            //歌名
            c = temp[0].trim()
        }
        // Only the title is cut to 100 characters. child is sent at full length.
        if (c.length > 100) c = c.substring(0, 100)
        try {
            publishTransferData(
                deviceBean.devId,
                FormatUtils.parseMusic(isMusicActive, c, child)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pushNotifyData(
        deviceBean: DeviceBean,
        content: String,
        appPackage: AppPackage,
        phone: String
    ) {
        // Empty content is logged and skipped before any schema lookup.
        if (TextUtils.isEmpty(content)) {
            L.e(
                "MessagePush_TAG",
                "pushNotifyData " + appPackage.packageName + " : content is null"
            )
            return
        }
        //获取产品定义
        var schemaMap: Map<String?, SchemaBean?>? = null
        try {
            // Any exception while reading the product schema is swallowed. schemaMap then stays
            // null and nothing is sent.
            schemaMap = deviceBean.productBean.schemaInfo.schemaMap
        } catch (e: Exception) {

        }
        if (schemaMap != null) {
            deviceBean.dps?.let { dps ->
                for ((key, value1) in dps) {
                    // Looks for the dp whose schema code is BRACELET_DP_CODE. Its String value
                    // decides, through FormatUtils.isAppPackageMessage, whether this package's
                    // notices go to the device.
                    if (schemaMap.containsKey(key)) {
                        val schemaBean = schemaMap[key]
                        if (schemaBean != null && TextUtils.equals(
                                schemaBean.code,
                                BRACELET_DP_CODE
                            )
                        ) {
                            var message: String? = null
                            if (value1 is String) message = value1
                            if (message != null) {
                                L.i(
                                    "MessagePush_TAG",
                                    "dps  value= $message  device=" + deviceBean.name + " devId=" + deviceBean.devId
                                )
                                // A non-String dp value, or one that does not accept this package,
                                // sends nothing.
                                if (FormatUtils.isAppPackageMessage(appPackage, message)) {
                                    //开始发送 notice
                                    publishTransferData(
                                        deviceBean.devId,
                                        FormatUtils.parseNotice(content, appPackage, phone)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun pushVolumeData(deviceBean: DeviceBean) {
        val preVolume =
            preSteamVolumeMap[deviceBean.devId]
        val nowVolume = AudioController.instance.getCurrentVolume()
        // Sends only when the volume changed since the last push to this device. For example,
        // previous 5 and current 7 with a maximum of 15 sends "7:15".
        if (preVolume == null || preVolume != nowVolume) {
            // The volume is read again here and for the payload, so the stored value and the sent
            // value come from separate reads.
            preSteamVolumeMap[deviceBean.devId] = AudioController.instance.getCurrentVolume()
            val cv =
                AudioController.instance.getCurrentVolume().toString() + ":" + AudioController.instance.getMaxVolume()
            L.i("MessagePush_TAG", "dps  device=" + deviceBean.name + " devId=" + deviceBean.devId)
            try {
                publishTransferData(
                    deviceBean.devId,
                    FormatUtils.parseNotice(cv, AppPackage.Volume, "")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A single listener shared by every tracked device. Each callback tells devices apart by
     * devId.
     */
    private val iDevListener: IDevListener = object : IDevListener {
        override fun onDpUpdate(devId: String?, dpStr: String?) {
            if (devId == null || TextUtils.isEmpty(dpStr)) {
                return
            }

            // Incoming dp ids are renamed to dp codes through SportUtils before the three
            // controllers read them. A dp id with no code makes the !! throw before any controller
            // runs.
            val resultMap = JSON.parseObject(dpStr)
            val dps = HashMap<String, Any>()
            resultMap.entries.forEach {
                val dpCode = SportUtils.getDpToDpCode(devId, it.key)
                dps[dpCode!!] = it.value
            }

            //体育模式业务
            SportDpsParse.resolve(devId, dps)

            //提醒手环：心率过高、过低， 温度过高
            HealthNotifyController.resolve(devId, dps)

            //手表与小程序互联
            val deviceBean =
                ThingOSDevice.getDeviceBean(devId)
            // Watch-health handling runs only for devices whose category is "sb". Sport and health
            // parsing run for every tracked device.
            if (deviceBean?.category == "sb") {
                WatchHealthConnectController.resolve(devId, dps)
            }
        }

        override fun onRemoved(devId: String) {
        }

        override fun onStatusChanged(devId: String, online: Boolean) {
            L.i("MessagePush_TAG", "devId: $devId, online: $online")
            // Going online calls startCreate, which runs its setup only once, then listens for the
            // device's BLE commands and pushes music info 2 s later. Going offline removes only
            // the BLE listener, so the device stays in listenerMap.
            if (online) {
                startCreate()
                //注册蓝牙数据监听
                getBleManager()?.registerTransferListener(devId, bleListener)

                //音频信息
                postMusicInfo()
            } else {
                //删除蓝牙数据监听
                getBleManager()?.unregisterTransferListener(devId, bleListener)

                sportManagerService?.notifyDeviceOffline(devId)
            }
        }

        override fun onNetworkStatusChanged(devId: String, status: Boolean) {
        }

        override fun onDevInfoUpdate(devId: String) {
        }

    }

    @Synchronized
    private fun registerTransferListener(bean: DeviceBean?) {
        if (bean == null) return
        // Adds only untracked devices whose category is in CATEGORY_LIST, so repeated list updates
        // register each device once.
        if (listenerMap[bean.devId] == null && CATEGORY_LIST.contains(
                bean.category
            )
        ) {
            val device: IThingDevice = ThingOSDevice.newDeviceInstance(bean.devId)
            listenerMap[bean.devId] = device
            preSteamVolumeMap[bean.devId] = -1
            device.registerDevListener(iDevListener)
            L.i("MessagePush_TAG", "registerTransferListener devId: " + bean.devId)
        }
    }

    private fun startCreate() {
        L.i("MessagePush_TAG", "startCreate: $isCreateService")
        // Not synchronized. It relies on the flag alone, and device callbacks can reach it.
        if (!isCreateService) {
            isCreateService = true

            //add weather
            addWeather()

            // Result listeners are set before each service starts, so no early result is missed.
            PhoneService.setResultListener(this)
            mmsService.setResultListener(this)
            notifyService.setResultListener(this)
            PhoneService.startService(MicroContext.getApplication())
            mmsService.startService(MicroContext.getApplication())
            notifyService.startService(MicroContext.getApplication())

            //add timer
            addTimeReceiver()

            //add stocks
            stockTransferManager
        }
    }

    /**
     * Removes both the BLE listener and the dev listener for every tracked device, then clears
     * both per-device maps.
     */
    @Synchronized
    private fun unregisterTransferListener() {
        listenerMap.forEach {
            //onDestroy
            getBleManager()?.unregisterTransferListener(it.key, bleListener)
            it.value.unRegisterDevListener()
        }
        listenerMap.clear()
        preSteamVolumeMap.clear()
    }

    private val blueServiceListener: ThingCombineDeviceUpdateListener =
        object : ThingCombineDeviceUpdateListener {
            private fun registerDeviceList(devices: List<DeviceBean>?) {
                if (devices != null) {
                    for (bean in devices) {
                        registerTransferListener(bean)
                    }
                }
            }

            override fun onDeviceAdd(deviceBean: DeviceBean?) {
                registerTransferListener(deviceBean)
            }

            override fun onDeviceDelete(devId: String?) {
                clearItemDevice(devId)
            }

            // Registration runs on a computation thread. registerTransferListener is synchronized,
            // so this can overlap with device add and delete callbacks.
            override fun onFamilyDeviceListUpdate(homeId: Long, list: MutableList<DeviceBean>?) {
                //注册事件监听
                ThreadEnv.computation().execute {
                    registerDeviceList(list)
                }
            }
        }

    override fun onResult(content: String, appPackage: AppPackage, phone: String) {
        // Built only for logging. NONE and Volume results are not logged.
        val notifyContent = (appPackage.name + " : " + UnicodeUtils.toUnicode(content)) + " : " + phone
        if (AppPackage.NONE != appPackage && AppPackage.Volume != appPackage) {
            L.i("MessagePush_TAG", notifyContent)
        }
        // An Order result with empty content is ignored, like NONE.
        val isAppPackageNone = appPackage == AppPackage.Order && TextUtils.isEmpty(content)
        if (AppPackage.NONE != appPackage && !isAppPackageNone) {
            //防止连续两次相同的message
            val timeInterval =
                if (appPackage == AppPackage.MMS) 10 * 1000 else if (appPackage == AppPackage.Music || appPackage == AppPackage.Volume) 0 else 1000
            // Uses a substring test, so new content contained in the previous content counts as a
            // repeat. For example, "hi" after "hi there" from the same package, within 1 s, is
            // dropped.
            if (preMessage[appPackage.packageName] != null && preMessage[appPackage.packageName]!!
                    .contains(content)
            ) {
                val timeIntervals = System.currentTimeMillis() - lastMessageTime
                L.d("MessagePush_TAG", "timeIntervals: $timeIntervals")
                if (lastMessageTime > 0 && timeIntervals < timeInterval) {
                    L.e("MessagePush_TAG", "pushNotifyData return")
                    return
                }
            }
            // Updated for every message that passes, whatever its package. A message from a second
            // package between two repeats restarts the window.
            lastMessageTime = System.currentTimeMillis()
            preMessage[appPackage.packageName] = content
            listenerMap.forEach {
                // Each tracked device is looked up again. Devices without a DeviceBean are
                // skipped, and the remaining devices are still processed.
                val deviceInstance = getDataInstance()
                val deviceBean = deviceInstance?.getDeviceBean(it.key)
                if (deviceBean == null) {
                    L.e("MessagePush_TAG", "deviceBean is null")
                    return@forEach
                }
                when (appPackage) {
                    AppPackage.Music -> {
                        // Music is delayed 1 s per device on the IO pool, while volume and notices
                        // are sent straight away on the calling thread.
                        ThreadEnv.io()
                            .executeDelay({
                                pushMusicAll(content, deviceBean)
                            }, 1000)
                    }
                    AppPackage.Volume -> {
                        pushVolumeData(deviceBean)
                    }
                    else -> {
                        //信息数据
                        pushNotifyData(deviceBean, content, appPackage, phone)
                    }
                }
            }
        }
    }

    override fun startService(context: Context) {
        L.i("MessagePush_TAG", "mBlueServiceImpl start add Listener")
        // If BlueCommonService is not available, nothing is registered and timeChangeService is
        // not created, so no devices are tracked and no time receiver is set up later.
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<BlueCommonService?>(BlueCommonService::class.java.name)
        if (service == null) {
            return
        }
        mBlueServiceImpl = service
        // From here on, the combined-device callbacks drive device registration and, through
        // online events, startCreate.
        mBlueServiceImpl?.registerCombineDeviceListener(blueServiceListener)

        // Created before any device callback can call startCreate, which needs it in
        // addTimeReceiver.
        timeChangeService = TimeChangeService()
    }

    override fun stopService(context: Context) {
        L.i("MessagePush_TAG", "stopService: $isCreateService")
        // Services are stopped and their listeners removed only if startCreate ran. The cleanup
        // after this block runs on every stop.
        if (isCreateService) {
            isCreateService = false
            //stop phone library
            PhoneService.stopService(context)
            //remove callback
            PhoneService.setResultListener(null)
            mmsService.stopService(context)
            mmsService.setResultListener(null)
            notifyService.stopService(context)
            notifyService.setResultListener(null)
        }
        preMessage.clear()
        // Unregisters before clearing the devices, so no list update re-adds devices after the
        // clear.
        mBlueServiceImpl?.unregisterCombineDeviceListener(blueServiceListener)
        unregisterTransferListener()

        // Only destroyed here, never set to null. The next startService replaces it with a new
        // instance.
        timeChangeService?.onDestroy()
    }

    /**
     * BRACELET_DP_CODE is the schema code of the dp that gates notices per package. CATEGORY_LIST
     * holds the only device categories that are tracked.
     */
    companion object {
        /**
         * dp code
         */
        private const val BRACELET_DP_CODE = "notification_push"

        /**
         * dev category
         */
        private val CATEGORY_LIST =
            listOf(
                "phc", "ddc", "ddzxc", "ddly",
                "hbc", "znddc", "sb"
            )

        /**
         * 6 手表
         */
        private const val CATEGORY_BRACELET = "sb"
    }

}
