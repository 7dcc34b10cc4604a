/*
 * Runs a Bluetooth LE scan for one ScanKey on top of a scan shared through BleScanState. startScan
 * reads the scan types, timeout and optional device_type extension from scanConfig(). It finds or
 * creates a BlueScanSession in ScanRegistry.contexts under scanKey and registers that session's
 * callback in BleScanState.scanResponses. It starts or restarts the shared scan only when none is
 * running or the new timeout outlasts the time left. stopScan removes the session, unregisters its
 * callback, stops the shared scan once no callback remains, and clears the session's lists.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.LeScanSetting
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi

class BlueToothScanUseCase : ScanUseCase() {

    /**
     * Identifies this use case's session in ScanRegistry.contexts; reading it before assignment
     * throws UninitializedPropertyAccessException, so it must be set before startScan or stopScan.
     */
    lateinit var scanKey: ScanKey


    override fun startScan() {
        val key = scanKey

        val blueToothScanTypeList = scanConfig().blueToothScanTypeList
        // With no scan types configured, no session is touched, no callback is registered and no
        // scan starts.
        if (blueToothScanTypeList.isNullOrEmpty()) {
            loge("blueToothScanTypeList is null!!!")
            return
        }
        val extensions = scanConfig().extensions
        val deviceType = extensions?.get("device_type") as String?
        logi("deviceType = $deviceType")
        val mContexts = ScanRegistry.contexts
        // A session is created only once per key; a later startScan with the same key reuses it
        // and only overwrites its device type, scan types and key below.
        if (mContexts[key] == null) {
            val session = BlueScanSession().apply {
                bridge = ActivatorBridge()
                scanCallback = ScanCallback(this)
                mDeviceList = ArrayList()
                mScanTypes = ArrayList()
                dataMap = HashMap()
            }.also {
                mContexts[key] = it
            }
            L.d("BlueScanOperator", "new one : $mContexts")
        }
        // Whatever is stored under this key must be a BlueScanSession for this cast to succeed.
        val session = mContexts[key] as BlueScanSession

        // 处理蓝牙搜索
        val scanTypeList = scanConfig().blueToothScanTypeList
        val millisTimeout = scanConfig().millisTimeout

        if (scanTypeList.isNullOrEmpty()) {
            return
        }
        session.deviceType = deviceType
        session.mScanTypes = scanTypeList
        session.scanKey = key

        L.d("BlueScanManager", "------------- startBlueScan --------------")
        val builder = LeScanSetting.Builder().apply {
            setRepeatFilter(false)
            // Timeouts below one minute are raised to 60000 ms, so 30000 becomes 60000 while
            // 120000 is kept.
            setTimeout(if (millisTimeout < 1 * 60L * 1000L) 1 * 60L * 1000L else millisTimeout)
            for (i in session.mScanTypes) {
                addScanType(i)
            }
        }
        L.d("BlueScanManager", "scanType List : " + session.mScanTypes.size)
        val leScanSetting = builder.build()
        val scanCallback = session.scanCallback!!
        BleScanState.scanResponses.add(scanCallback)
        // Restarts the shared scan when none is running or when the new timeout exceeds the time
        // left. For example, a 60000 ms scan started 20000 ms ago has 40000 ms left, so a 90000 ms
        // request restarts it with a fresh start time. A 60000 ms request while a 120000 ms scan
        // has 110000 ms left only adds the callback.
        if (BleScanState.scanStopTime == 0L || leScanSetting.timeout > BleScanState.scanStopTime - (System.currentTimeMillis() - BleScanState.scanStartTime)) {
            BleScanState.scanStopTime = leScanSetting.timeout
            BleScanState.scanStartTime = System.currentTimeMillis()
            if (BleScanState.bleOperator == null) {
                val iThingBlePlugin =
                    PluginManager.service(IThingBlePlugin::class.java)
                // The operator is fetched from the plugin manager once and then kept in
                // BleScanState; if the plugin is absent it stays null and no scan starts.
                BleScanState.bleOperator = iThingBlePlugin?.thingBleOperator
            }
            BleScanState.bleOperator?.startLeScan(
                leScanSetting,
                BleScanState.bleScanCallback
            )
        }
    }

    override fun stopScan() {
        logd("stop actm scan !!")
        val mContexts = ScanRegistry.contexts
        val key = scanKey
        if (mContexts[key] != null) {
            // Removing the session means a later startScan with the same key builds a new one.
            val session = mContexts.remove(key) as BlueScanSession
            val mDeviceList = session.mDeviceList
            val scanCallback = session.scanCallback
            val mScanResponses = BleScanState.scanResponses
            if (!mScanResponses.isNullOrEmpty() && scanCallback != null) {
                mScanResponses.remove(scanCallback)
                // Stop the shared BLE scan once no response is registered anymore
                if (mScanResponses.isEmpty()) {
                    BleScanState.bleOperator?.stopLeScan()
                    // Zeroing both times makes the next startScan pass its scanStopTime == 0L
                    // check and start the scan again.
                    BleScanState.scanStartTime = 0L
                    BleScanState.scanStopTime = 0L
                }
            }
            L.d("BlueScanManager", "------------- stopBlueScan --------------")
            if (mDeviceList != null) {
                mDeviceList.clear()
                L.d("BlueScanManager", "------------- clearData --------------")
            }
            session.bridge?.onDestroy()
            mDeviceList.clear()
            session.mScanTypes.clear()
            L.d("BlueScanOperator", "clear success : $mContexts")
        } else {
            L.d("BlueScanOperator", "clear failure !")
        }
    }
}
