/*
 * Gathers every scan channel's finds in one interface, with one callback per kind of find plus
 * onFoundError for failures.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDiscovery

/** Where each channel's scanner hands what it found (DeviceScanDispatcher). */
interface ScanResultListener {
    /**
     * BleScanner sends a failed product lookup here, with scan type BLUETOOTH.
     */
    fun onFoundError(bean: ThingActivatorScanFailureBean)
    fun onFoundMatter(bean: ThingMatterDiscovery)
    /**
     * BleScanner calls this one, not onFoundBleDevice, for each device from the shared BLE scan.
     */
    fun onFoundBlueTooth(bean: ThingDiscoverDeviceData)
    fun onFoundLightning(deviceInfoBean: SearchDeviceInfoBean)
    fun onFoundSub(bean: DeviceBean)
    fun onFoundGateway(deviceInfoBean: SearchDeviceInfoBean)
    fun onFoundFreePwd(bean: DeviceBean)
    fun onFoundBleDevice(bean: ThingDiscoverDeviceData)
    fun onFoundEzDevice(bean: DeviceBean)
    fun onFoundGwRouter(bean: DeviceBean)
}
