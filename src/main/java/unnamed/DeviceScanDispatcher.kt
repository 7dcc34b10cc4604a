/*
 * Turns discovery callbacks from the BLE, Matter, Lightning, gateway, sub-device, free-password,
 * EZ and gateway-router scanners into ThingActivatorScanDeviceBean records, and sends every one of
 * them through dispatchScanDevice. dispatchScanDevice keeps scannedDevices for one scan run. The
 * first sighting of an id is reported with deviceFound. A sighting through a new scan type is
 * merged into the stored bean and reported with deviceUpdate, and a sighting through a type
 * already listed goes to deviceRepeat. Failures bypass the map and go straight to scanFailure, and
 * the map is only emptied from outside, by ScanManager.stopScan.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingDeviceBlueActiveTypeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.lowAndRemoveColon
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDiscovery
import java.util.concurrent.ConcurrentHashMap

class DeviceScanDispatcher(key: ThingActivatorScanKey, scanCallback: ThingActivatorScanCallback) : ScanResultListener {
    /**
     * Receives every found, updated, repeated and failed report from this dispatcher; it is
     * assigned once in init.
     */
    val scanCallback: ThingActivatorScanCallback

    // Devices already reported, keyed by unique id
    val scannedDevices: ConcurrentHashMap<String, ThingActivatorScanDeviceBean>

    companion object {
        // Maps the discovered device type one to one onto the activation mode of the same name; a
        // type not in the chain, null included, keeps the initial SINGLE_BLE, so for example
        // MESH_GW gives MESH_GW and an unlisted type gives SINGLE_BLE.
        @JvmStatic
        fun mapActiveMode(bean: ThingDiscoverDeviceData): ThingDeviceActiveModeEnum {
            var result = ThingDeviceActiveModeEnum.SINGLE_BLE
            if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.SINGLE_BLE) {
                result = ThingDeviceActiveModeEnum.SINGLE_BLE
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.BLE_WIFI) {
                result = ThingDeviceActiveModeEnum.BLE_WIFI
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.MESH_GW) {
                result = ThingDeviceActiveModeEnum.MESH_GW
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.SIGMESH_SUB) {
                result = ThingDeviceActiveModeEnum.SIGMESH_SUB
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.MESH_SUB) {
                result = ThingDeviceActiveModeEnum.MESH_SUB
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.ZIGBEE_SUB) {
                result = ThingDeviceActiveModeEnum.ZIGBEE_SUB
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.MULT_BLE) {
                result = ThingDeviceActiveModeEnum.MULT_BLE
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.MULT_MODE) {
                result = ThingDeviceActiveModeEnum.MULT_MODE
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.REPLACE_PID_MULT_MODE) {
                result = ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.LIGHTNING) {
                result = ThingDeviceActiveModeEnum.LIGHTNING
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST) {
                result = ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.BLE_CAT1) {
                result = ThingDeviceActiveModeEnum.BLE_CAT1
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.BEACON) {
                result = ThingDeviceActiveModeEnum.BEACON
            } else if (bean.deviceType == ThingDeviceBlueActiveTypeEnum.BLE_WIRED) {
                result = ThingDeviceActiveModeEnum.BLE_WIRED
            }
            return result
        }
    }

    override fun onFoundError(bean: ThingActivatorScanFailureBean) {
        "onFoundError : $bean".logi("scanDeviceInnerPresenter")
        // Failures are neither stored nor deduplicated, so each one reaches the callback.
        this.scanCallback.scanFailure(bean)
    }

    override fun onFoundMatter(bean: ThingMatterDiscovery) {
        "onFoundMatter : $bean".logi("scanDeviceInnerPresenter")
        // The discriminator value, turned into a string, is the unique id, so a second Matter
        // device with the same discriminator matches the first and is reported as a repeat.
        val value = bean.payload.discriminator.value.toString()
        val productName = bean.productName
        val iconUrlStr = bean.iconUrlStr
        val scanTypeList = mutableListOf(ThingActivatorScanType.MATTER)
        val activeModeList = mutableListOf(ThingDeviceActiveModeEnum.MATTER_DISCOVERY)
        // Capability bit 0 is passed in the constructor position the BLE path fills with
        // isSupport5G, and productId is null here.
        val capabilityValueEnable = bean.featureInfo.isCapabilityValueEnable(0)
        dispatchScanDevice(ThingActivatorScanDeviceBean(value, productName, iconUrlStr, scanTypeList, activeModeList, null, capabilityValueEnable, false, bean), bean)
    }

    override fun onFoundBlueTooth(bean: ThingDiscoverDeviceData) {
        "onFoundBlueTooth : $bean".logi("scanDeviceInnerPresenter")
        // The !! throws NullPointerException when uniqueId is null, before anything is dispatched.
        val uniqueId = bean.uniqueId!!
        val deviceName = bean.deviceName
        // A null or empty name or icon becomes an empty string, so the bean never holds null for
        // either.
        val name = if (deviceName == null || deviceName.length <= 0) "" else deviceName
        val deviceIcon = bean.deviceIcon
        val icon = if (deviceIcon == null || deviceIcon.length <= 0) "" else deviceIcon
        val scanTypeList = mutableListOf(ThingActivatorScanType.BLUETOOTH)
        // Both lists start with exactly one entry, because dispatchScanDevice reads and merges
        // only index 0 of each.
        val activeModeList = mutableListOf(mapActiveMode(bean))
        val productId = bean.scanDeviceBean?.productId
        val support5G = bean.isSupport5G
        val ipcDevice = bean.isIpcDevice
        val bindLevel = bean.bindLevel
        val supportProductReplace = bean.supportProductReplace

        // The discovery data is passed as the record, so it is stored under the unique id; since
        // it is not a DeviceBean, no mac or uuid fallback lookup is made.
        dispatchScanDevice(ThingActivatorScanDeviceBean(uniqueId, name, icon, scanTypeList, activeModeList, productId, support5G, ipcDevice, null, bindLevel, supportProductReplace, bean.priorProductId), bean)
    }

    override fun onFoundLightning(deviceInfoBean: SearchDeviceInfoBean) {
        "onFoundLightning : $deviceInfoBean".logi("scanDeviceInnerPresenter")
        if (deviceInfoBean.lightningSearchBean == null) {
            "lightningSearchBean is null".logd("ScanDeviceDisposePrenter")
        }
        // The lightning search result's uuid is the unique id, and the pid from the same result
        // becomes the product id.
        val uuid = deviceInfoBean.lightningSearchBean!!.uuid!!
        val name = deviceInfoBean.name
        val icon = deviceInfoBean.icon
        val scanTypeList = mutableListOf(ThingActivatorScanType.LIGHTNING)
        val activeModeList = mutableListOf(ThingDeviceActiveModeEnum.LIGHTNING)
        val pid = deviceInfoBean.lightningSearchBean!!.pid
        dispatchScanDevice(ThingActivatorScanDeviceBean(uuid, name, icon, scanTypeList, activeModeList, pid), deviceInfoBean)
    }

    override fun onFoundSub(bean: DeviceBean) {
        ("onFoundSub : name = " + bean.getName() + ",devId = " + bean.devId).logi("scanDeviceInnerPresenter")
        // Sub-devices are keyed by uuid; because the record is a DeviceBean, dispatchScanDevice
        // can also match them by mac or uuid.
        dispatchScanDevice(ThingActivatorScanDeviceBean(bean.uuid!!, bean.name, bean.iconUrl, mutableListOf(ThingActivatorScanType.SUB), mutableListOf(ThingDeviceActiveModeEnum.SUB), bean.productId), bean)
    }

    override fun onFoundGateway(deviceInfoBean: SearchDeviceInfoBean) {
        "onFoundGateway : $deviceInfoBean".logi("scanDeviceInnerPresenter")
        if (deviceInfoBean.hgwBean == null) {
            "hgwBean is null".logd("ScanDeviceDisposePrenter")
        }
        // The gateway id is the unique id, the mode is WN, there is no product id, and the bind
        // level is passed through.
        val gwId = deviceInfoBean.hgwBean!!.gwId!!
        dispatchScanDevice(ThingActivatorScanDeviceBean(gwId, deviceInfoBean.name, deviceInfoBean.icon, mutableListOf(ThingActivatorScanType.LOCAL_GATEWAY), mutableListOf(ThingDeviceActiveModeEnum.WN), null, false, false, null, deviceInfoBean.bindLevel), deviceInfoBean)
    }

    override fun onFoundFreePwd(bean: DeviceBean) {
        ("onFoundFreePwd : name = " + bean.getName() + ",devId = " + bean.devId).logi("scanDeviceInnerPresenter")
        // Free-password and EZ devices are keyed by devId, unlike sub-devices and gateway routers,
        // so the mac/uuid fallback in dispatchScanDevice is what can tie these sightings to a
        // device stored under another id.
        dispatchScanDevice(ThingActivatorScanDeviceBean(bean.devId!!, bean.name, bean.iconUrl, mutableListOf(ThingActivatorScanType.FREE_PWD), mutableListOf(ThingDeviceActiveModeEnum.FREE_PASS), bean.productId), bean)
    }

    /**
     * Builds the bean exactly as onFoundBlueTooth does, but without the log line.
     */
    override fun onFoundBleDevice(bean: ThingDiscoverDeviceData) {
        val uniqueId = bean.uniqueId!!
        val deviceName = bean.deviceName
        val name = if (deviceName == null || deviceName.length <= 0) "" else deviceName
        val deviceIcon = bean.deviceIcon
        val icon = if (deviceIcon == null || deviceIcon.length <= 0) "" else deviceIcon
        val scanTypeList = mutableListOf(ThingActivatorScanType.BLUETOOTH)
        val activeModeList = mutableListOf(mapActiveMode(bean))
        val productId = bean.scanDeviceBean?.productId
        val support5G = bean.isSupport5G
        val ipcDevice = bean.isIpcDevice
        val bindLevel = bean.bindLevel
        val supportProductReplace = bean.supportProductReplace

        dispatchScanDevice(ThingActivatorScanDeviceBean(uniqueId, name, icon, scanTypeList, activeModeList, productId, support5G, ipcDevice, null, bindLevel, supportProductReplace, bean.priorProductId), bean)
    }

    override fun onFoundEzDevice(bean: DeviceBean) {
        ("onFoundEzDevice : name = " + bean.getName() + ",devId = " + bean.devId).logi("scanDeviceInnerPresenter")
        dispatchScanDevice(ThingActivatorScanDeviceBean(bean.devId!!, bean.name, bean.iconUrl, mutableListOf(ThingActivatorScanType.EZ), mutableListOf(ThingDeviceActiveModeEnum.EZ), bean.productId), bean)
    }

    override fun onFoundGwRouter(bean: DeviceBean) {
        ("onFoundGwRouter : name = " + bean.getName() + ",devId = " + bean.devId).logi("scanDeviceInnerPresenter")
        // Gateway routers are keyed by uuid, like sub-devices.
        dispatchScanDevice(ThingActivatorScanDeviceBean(bean.uuid!!, bean.name, bean.iconUrl, mutableListOf(ThingActivatorScanType.GW_ROUTER), mutableListOf(ThingDeviceActiveModeEnum.GW_ROUTER), bean.productId), bean)
    }

    /**
     * Reports a new device, or merges it into an already reported one found by unique id, mac or uuid.
     */
    @Synchronized
    fun dispatchScanDevice(bean: ThingActivatorScanDeviceBean, record: Any?) {
        // The record is handed to putScanData before any duplicate check, so repeats reach it too.
        record?.let { ScanRealDeviceDataDisposeOperator.putScanData(it, bean.uniqueId) }
        var device = scannedDevices[bean.uniqueId]
        // Only DeviceBean records get fallback lookups: the mac key is tried first, and the uuid
        // key only if the mac found nothing.
        if (device == null && record is DeviceBean) {
            val deviceBean = record
            val mac = deviceBean.mac
            if (mac != null && mac != "") {
                val macKey = deviceBean.mac!!.lowAndRemoveColon()
                device = scannedDevices[macKey]
                // The record is registered under the mac key whether or not that lookup matched.
                ScanRealDeviceDataDisposeOperator.putScanData(record, macKey)
            }
            val uuid = deviceBean.uuid
            if (device == null && uuid != null && uuid != "") {
                val uuidKey = deviceBean.uuid!!.lowAndRemoveColon()
                device = scannedDevices[uuidKey]
                ScanRealDeviceDataDisposeOperator.putScanData(record, uuidKey)
            }
        }
        // For example, a device first found over BLUETOOTH is stored; a later SUB sighting that
        // matches it by mac adds SUB to its type list, adds the SUB mode if absent and triggers
        // deviceUpdate; a second SUB sighting then triggers deviceRepeat.
        if (device != null) {
            val scanDeviceTypeList = device.scanDeviceTypeList
            // Repeats are detected by scan type, not by mode, and leave the stored bean unchanged.
            if (scanDeviceTypeList.contains(bean.scanDeviceTypeList[0])) {
                this.scanCallback.deviceRepeat(device)
                return
            }
            // The stored bean is changed in place and keeps its own uniqueId, and the incoming
            // bean is dropped, so a match found by mac or uuid adds no entry under the new id.
            scanDeviceTypeList.add(bean.scanDeviceTypeList[0])
            val supprotActivatorTypeList = device.supprotActivatorTypeList
            if (!supprotActivatorTypeList.contains(bean.supprotActivatorTypeList[0])) {
                supprotActivatorTypeList.add(bean.supprotActivatorTypeList[0])
            }
            this.scanCallback.deviceUpdate(device)
            return
        }
        // This is the only place entries are added.
        scannedDevices[bean.uniqueId] = bean
        scanCallback.deviceFound(bean)
    }

    init {
        this.scanCallback = scanCallback
        this.scannedDevices = ConcurrentHashMap()
    }
}
