/*
 * Runs one device-discovery session at a time. startScan stops any earlier run and builds one
 * scanner for each supported requested type, in request order. It wires every scanner to one new
 * DeviceScanDispatcher and to the scan builder, starts them, then schedules timeoutTask on the
 * main looper. stopScan stops all scanners, cancels the timeout and clears the dispatcher's device
 * map, so a later run reports devices as new again.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi

/**
 * 设备扫描管理器
 */
class ScanManager {
    lateinit var mScanKey: ThingActivatorScanKey
    /**
     * Insertion order keeps start and stop in the order of getScanTypeList; a type listed twice
     * gets a fresh scanner that replaces the first one, which is then never started.
     */
    val scanners: LinkedHashMap<ThingActivatorScanType, BaseScanner> = linkedMapOf()
    var deviceScanner: DeviceScanDispatcher? = null

    /**
     * Volatile so that isRunning sees writes made on other threads; the state is READY until the
     * first start, and stopScan sets STOP only when it was RUNNING.
     */
    @Volatile
    var state: ScanState = ScanState.READY
    val handler = Handler(Looper.getMainLooper())
    // TaskRunnable's kind 2 (it stays out of the build): the run's time is up.
    val timeoutTask = Runnable {
        logd(" -----  stopScan by countDownHandler !", "ScanDeviceManager")
        // On timeout the callback gets scanFinish first, and only then is the manager-level
        // stopScan called for this key.
        mScanKey.scanCallback.scanFinish()
        ThingActivatorScanDeviceManager.stopScan(mScanKey)
    }

    enum class ScanState {
        READY, RUNNING, STOP
    }

    fun startScan(scanKey: ThingActivatorScanKey) {
        // This cancels a pending timeout and clears the old dispatcher's map before scanners is
        // emptied; on the first call scanners is empty and mScanKey is not read.
        stopScan()
        scanners.clear()
        this.mScanKey = scanKey
        "startScan --- scanKey = $scanKey".logi("ScanDeviceManager")
        state = ScanState.RUNNING
        for (type in this.mScanKey.scanBuilder.getScanTypeList()) {
            when (type) {
                // A type with no case here gets no scanner and is skipped without any log.
                ThingActivatorScanType.BLUETOOTH -> scanners[ThingActivatorScanType.BLUETOOTH] =
                    BleScanner().apply {
                        this.bleScanListener = BleScanner.BleScanListener(this)
                    }

                ThingActivatorScanType.LOCAL_GATEWAY -> scanners[ThingActivatorScanType.LOCAL_GATEWAY] = GatewayScanner()

                ThingActivatorScanType.FREE_PWD -> scanners[ThingActivatorScanType.FREE_PWD] =
                    FreePwdDeviceScanner()

                ThingActivatorScanType.EZ -> scanners[ThingActivatorScanType.EZ] = EzScanner()
                ThingActivatorScanType.GW_ROUTER -> scanners[ThingActivatorScanType.GW_ROUTER] =
                    GwRouterScanner()

                ThingActivatorScanType.SUB -> scanners[ThingActivatorScanType.SUB] = SubDeviceScanner()
                ThingActivatorScanType.MATTER -> scanners[ThingActivatorScanType.MATTER] = MatterDiscoveryScanner()
                ThingActivatorScanType.LIGHTNING -> scanners[ThingActivatorScanType.LIGHTNING] = LightningDeviceScanner()

                else -> {}
            }
        }
        deviceScanner = DeviceScanDispatcher(this.mScanKey, this.mScanKey.scanCallback)
        for (scanner in scanners.values) {
            val scanBuilder = this.mScanKey.scanBuilder
            val dispatcher = deviceScanner!!
            "startScan$scanBuilder".logd(scanner.javaClass.simpleName)
            scanner.listener = dispatcher
            scanner.scanBuilder = scanBuilder
            scanner.start()
        }
        // The timeout starts counting only after every scanner has started; for example, a timeout
        // of 120000 ms ends the run two minutes later unless stopScan removes the task first.
        handler.postDelayed(timeoutTask, this.mScanKey.scanBuilder.getMillisTimeout())
    }

    fun isRunning() = ScanState.RUNNING == state

    fun stopScan() {
        if (isRunning()) {
            state = ScanState.STOP
        }
        for (scanner in scanners.values) {
            scanner.stop()
        }
        handler.removeCallbacks(timeoutTask)
        deviceScanner?.scannedDevices?.clear()
    }


}
