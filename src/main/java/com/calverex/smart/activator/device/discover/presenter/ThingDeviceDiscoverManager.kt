/*
 * Keeps one discovery scan running over the Bluetooth, lightning and Matter channels and turns its
 * callbacks into the pop-up's data. Found and updated devices are posted to the main looper, where
 * onDeviceFound filters them, and then either updates currentData or fills the single third-party
 * Matter slot. It then notifies the observers, and last the IResponse. clearCache moves the shown
 * ids into discoverDeviceIdList, so those devices are skipped until clearDiscoverDeviceIdList
 * empties the set. Starting a scan stops the previous one first, and stopHandler drops pending
 * posts and every observer.
 */
package com.calverex.smart.activator.device.discover.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.android.ble.api.ScanType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The discovery pop-up's data: one scan at a time over Bluetooth, lightning and Matter; the
 * devices found and not yet offered, in the order found; a third-party Matter device apart.
 * Devices the user closed the pop-up on, or went on to add, are not offered again until
 * clearDiscoverDeviceIdList.
 */
class ThingDeviceDiscoverManager private constructor() {

    /** The pop-up's view of the data. */
    interface ScanDeviceObserver {
        fun foundThirdMatter(bean: ThingActivatorScanDeviceBean)

        fun listUpdate()
    }

    /**
     * Bound to the main looper, so onDeviceFound and the scanKey reset in scanFinish run on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A copy-on-write list, so observers and getCurrentData iterate over a snapshot while a post
     * adds or replaces an entry.
     */
    private val currentData = CopyOnWriteArrayList<ThingActivatorScanDeviceBean>()
    /**
     * Ids already offered to the user. onDeviceFound drops any bean whose uniqueId is in this set.
     */
    private val discoverDeviceIdList = mutableSetOf<String>()
    private val observers = CopyOnWriteArrayList<ScanDeviceObserver>()
    private var currentThirdMatterDevice: ThingActivatorScanDeviceBean? = null
    private var scanKey: ThingActivatorScanKey? = null
    private var response: IResponse? = null
    private var filterQRType = false

    private val callback = object : ThingActivatorScanCallback {
        override fun deviceFound(bean: ThingActivatorScanDeviceBean) {
            handler.post { onDeviceFound(bean) }
        }

        // Repeats from the same channel are ignored. Updates from another channel take the same
        // path as a first find, so the stored bean is replaced with the newer one.
        override fun deviceRepeat(bean: ThingActivatorScanDeviceBean) {}

        override fun deviceUpdate(bean: ThingActivatorScanDeviceBean) {
            handler.post { onDeviceFound(bean) }
        }

        override fun scanFailure(bean: ThingActivatorScanFailureBean) {
            logi("scanFailure $bean", TAG)
        }

        override fun scanFinish() {
            // Clearing the key marks that no scan is running, so a later stopScan or
            // stopLightningScan does nothing.
            handler.post { scanKey = null }
        }
    }

    fun startScan(response: IResponse) {
        startScan(response, listOf(ScanType.SINGLE))
    }

    fun startScan(response: IResponse, scanTypes: List<ScanType>) {
        filterQRType = false
        start(response, scanTypes)
    }

    /** Leaves out the devices that pair only by QR code (cameras, QR modes). */
    fun startFilterQRTypeScan(response: IResponse) {
        filterQRType = true
        start(response, listOf(ScanType.SINGLE))
    }

    /**
     * The new response is set before stopScan, and stopScan nulls scanKey before the new key is
     * stored, so only one scan key is held at a time.
     */
    private fun start(response: IResponse, scanTypes: List<ScanType>) {
        this.response = response
        stopScan()
        scanKey = ThingActivatorScanDeviceManager.startScan(
            ThingActivatorScanBuilder()
                .setScanTypeList(
                    listOf(ThingActivatorScanType.BLUETOOTH, ThingActivatorScanType.LIGHTNING, ThingActivatorScanType.MATTER)
                )
                .setBlueScanDeviceTypeList(scanTypes)
                .setMillisTimeOut(SCAN_TIMEOUT),
            callback
        )
    }

    private fun onDeviceFound(bean: ThingActivatorScanDeviceBean) {
        // For example, after clearCache has stored id A, a later find or update for A returns
        // here, so the pop-up does not list A again.
        if (bean.uniqueId in discoverDeviceIdList) return
        // With filterQRType on, a camera, or a device whose activator types include any of
        // QR_MODES, is dropped before it reaches the list.
        if (filterQRType && (bean.ipcDevice || bean.supprotActivatorTypeList.any { it in QR_MODES })) return
        // A Matter bean with no productId takes the single third-party slot, replacing any earlier
        // one. It is never added to currentData.
        if (bean.scanDeviceTypeList.contains(ThingActivatorScanType.MATTER) && bean.productId.isNullOrEmpty()) {
            currentThirdMatterDevice = bean
            observers.forEach { it.foundThirdMatter(bean) }
        } else {
            // Replacing by uniqueId keeps the order in which devices were found. A second report
            // of the device at index 1 overwrites index 1 rather than appending it.
            val index = currentData.indexOfFirst { it.uniqueId == bean.uniqueId }
            if (index >= 0) currentData[index] = bean else currentData.add(bean)
            observers.forEach { it.listUpdate() }
        }
        // The IResponse gets a copy of currentData, which leaves out the third-party Matter
        // device.
        response?.onResponse(getCurrentData())
    }

    /** Shows the pop-up over the activity when anything was found. */
    fun popResponseView(activity: Activity) {
        // Returns without launching anything when both the list and the Matter slot are empty.
        if (currentData.isEmpty() && currentThirdMatterDevice == null) return
        ThingDeviceDiscoverActivity.startDiscoverAction(activity)
    }

    fun registerDataChangedListener(observer: ScanDeviceObserver) {
        // A new observer is replayed the current state at once, so a pop-up opened after devices
        // were found still shows them.
        if (!observers.contains(observer)) observers.add(observer)
        if (currentData.isNotEmpty()) observer.listUpdate()
        currentThirdMatterDevice?.let { observer.foundThirdMatter(it) }
    }

    fun getCurrentData(): List<ThingActivatorScanDeviceBean> = ArrayList(currentData)

    fun getCurrentThirdMatterDevice(): ThingActivatorScanDeviceBean? = currentThirdMatterDevice

    fun hasBleDeviceInDiscoverList(): Boolean =
        currentData.any { it.scanDeviceTypeList.contains(ThingActivatorScanType.BLUETOOTH) }

    /** The user closed the pop-up: what it showed is not offered again. */
    fun operateNotAdd() {
        stopScan()
        clearCache()
    }

    fun stopScan() {
        scanKey?.let { ThingActivatorScanDeviceManager.stopScan(it) }
        scanKey = null
    }

    fun stopLightningScan() {
        // Stops only the lightning channel and keeps scanKey, so the other channels go on and
        // stopScan can still end them.
        scanKey?.let { ThingActivatorScanDeviceManager.stopPartScan(it, ThingActivatorScanType.LIGHTNING) }
    }

    /** Forgets what was found; found devices stay not offered again. */
    fun clearCache() {
        // Ids are recorded before the data is cleared, so the same devices are skipped on the next
        // scan.
        currentData.forEach { discoverDeviceIdList.add(it.uniqueId) }
        currentThirdMatterDevice?.let { discoverDeviceIdList.add(it.uniqueId) }
        currentData.clear()
        currentThirdMatterDevice = null
    }

    fun clearDiscoverDeviceIdList() {
        clearCache()
        // clearCache first adds the current ids and then the whole set is emptied, so every device
        // can be offered again.
        discoverDeviceIdList.clear()
    }

    /** The pop-up is gone: no more callbacks reach it. */
    fun stopHandler() {
        // Passing null removes every pending onDeviceFound and scanKey post.
        handler.removeCallbacksAndMessages(null)
        observers.clear()
    }

    companion object {
        private const val TAG = "ThingDeviceDiscoverManager"
        /**
         * 120 seconds, in milliseconds, as setMillisTimeOut takes it.
         */
        private const val SCAN_TIMEOUT = 120_000L
        private val QR_MODES = setOf(
            ThingDeviceActiveModeEnum.QR, ThingDeviceActiveModeEnum.QC, ThingDeviceActiveModeEnum.QC_NO_WIFI,
            ThingDeviceActiveModeEnum.BT_QRCODE
        )
        /**
         * Created on first getInstance. Kotlin's default lazy is synchronized, so concurrent first
         * calls share one instance.
         */
        private val manager by lazy { ThingDeviceDiscoverManager() }

        @JvmStatic
        fun getInstance(): ThingDeviceDiscoverManager = manager
    }
}
