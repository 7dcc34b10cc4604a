/*
 * Keeps one IThingOTAService per device id, created through the OTA plugin from ThingOtaSdkProxy
 * on first request and cached in map. Creating a service registers an internal listener on it.
 * That listener logs each status and passes it to every listener added for the device through
 * addDevOTAListener. After destroy marks a device as released, a final status (success, failure,
 * PID type or timeout) from that listener also drops the device's cached entries.
 */
package com.calverex.smart.ota.biz.manager

import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IThingOTAService

/**
 * 单例
 * 可以添加多个监听者
 */

class OtaServiceManager private constructor() {
    private val map: MutableMap<String, IThingOTAService> = mutableMapOf()
    private val mapListener: MutableMap<String, IDevOTAListener> = mutableMapOf()
    private val currentStateMap: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Listeners added from outside, per device id, in the order they were added; the list may hold
     * null entries.
     */
    private var outSideListener: MutableMap<String, ArrayList<IDevOTAListener?>> = mutableMapOf()
    private val TAG = "OtaServiceManager"

    public fun addDevOTAListener(deviceId: String, devOTAListener: IDevOTAListener?) {
        val list = outSideListener[deviceId]
        // A missing or empty list is replaced by a new one, so an empty list left in the map is
        // never appended to.
        if (list.isNullOrEmpty()) {
            val arrayList = ArrayList<IDevOTAListener?>()
            arrayList.add(devOTAListener)
            outSideListener[deviceId] = arrayList
        } else {
            list.add(devOTAListener)
        }
    }

    public fun destroy(deviceId: String) {
        // Sets the flag to false instead of removing it, and does not unregister the listener on
        // the service, so that listener keeps receiving statuses.
        currentStateMap.put(deviceId, false)
        outSideListener.remove(deviceId)
        map.remove(deviceId)
    }

    public fun getOtaService(deviceId: String): IThingOTAService? {
        var service = map[deviceId]
        if (service == null) {
            val otaPlugin = ThingOtaSdkProxy.getThingOtaServerPlugin()
            service = otaPlugin?.newOTAServiceInstance(deviceId)
            if (service != null) {
                map[deviceId] = service
                // Removes any released flag, so the listener of a newly created service never
                // clears entries until destroy is called again.
                currentStateMap.remove(deviceId)
                registerListener(deviceId)
            }
        }
        return service
    }

    public fun registerListener(deviceId: String) {

        val listener = IDevOTAListener { bean ->
            L.e(TAG, "ota receive current data ${JSON.toJSONString(bean)}")
            // Cleanup runs only when the device is flagged false, which only destroy sets.
            if (currentStateMap.containsKey(deviceId)) {
                if (currentStateMap[deviceId] == false) {
                    val status = bean.status
                    if (status == DevUpgradeStatusEnum.SUCCESS
                        || status == DevUpgradeStatusEnum.FAILURE
                        || status == DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE
                        || status == DevUpgradeStatusEnum.TIMEOUT
                    ){
                        L.d(TAG,"service removed and clear")
                        currentStateMap.remove(deviceId)
                        map.remove(deviceId)
                        mapListener.remove(deviceId)
                    }
                }
            }
            L.e(TAG, "current data${outSideListener}")
            // After destroy the device has no list here, so statuses are not forwarded until a
            // listener is added again.
            outSideListener[deviceId]?.forEach {
                    it?.firmwareUpgradeStatus(bean)
            }
        }

        // Does nothing when no service is cached; a repeated call registers another listener on
        // the same service, and mapListener keeps only the latest one.
        val service = map.get(deviceId)
        service?.let {
            it.registerDevOTAListener(listener)
            mapListener[deviceId] = listener
        }
    }

    companion object {
        /**
         * Lets Java code reach the lazily built single instance through a static getInstance().
         */
        @JvmStatic
        val instance: OtaServiceManager by lazy {
            OtaServiceManager()
        }
    }
}
