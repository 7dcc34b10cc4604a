/*
 * Adapts the double-control interface onto the DeviceBusinessDataManager singleton: each async
 * method forwards its arguments to that manager and wraps the caller's callback in a listener.
 * Query methods pass a lambda that reshapes the business result into the API response type, while
 * write methods use the non-converting listener, which takes no lambda. The one synchronous check
 * reads the cached DeviceBean without any request. The class holds no fields, so calls share no
 * state and need no order.
 */
package com.calverex.smart.device.control.sdk.datamodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.control.sdk.api.IDeviceDoubleControlManager
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback
import com.calverex.smart.device.control.sdk.utils.DeviceControlConvertResultListener
import com.calverex.smart.device.control.sdk.utils.DeviceControlNonConvertResultListener
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceDoubleControlDataModel : IDeviceDoubleControlManager {

    /**
     * Looks the device up through the cache service from PluginManager; the result is null when
     * either the service or the device is absent, which checkSupportDoubleControl treats as
     * unsupported.
     */
    private fun getDeviceBean(devId: String): DeviceBean? {
        return PluginManager.service<IThingDeviceDataCacheManager>(IThingDeviceDataCacheManager::class.java)
            ?.getDev(devId)
    }

    override fun checkSupportDoubleControl(devId: String): Boolean {
        val deviceBean = getDeviceBean(devId) ?: return false

        // Shared devices and devices flagged as infrared, ZigBee or 433 Wi-Fi are rejected first,
        // so the attribute bit below cannot override these checks.
        if (deviceBean.isShare) {
            return false
        }

        if (deviceBean.isInfraredWifi) {
            return false
        }

        if (deviceBean.isZigBeeWifi) {
            return false
        }

        if (deviceBean.is433Wifi) {
            return false
        }

        val attribute = deviceBean.getAttribute()
        // Tests bit 29 of the attribute mask: 0x20000000 gives true, while 0x10000000 (bit 28)
        // gives false.
        val supportDoubleControl = (attribute and (0x1L shl 29)) != 0L

        return supportDoubleControl
    }

    override fun getDoubleControlAvailableSlaveDevices(
        mainDevId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<List<DevLinkBean>>
    ) {
        // The trailing lambda turns the business-layer result into the callback's type; here the
        // list is passed through unchanged.
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .queryEnableLinkDeviceList(
                mainDevId, spaceId, DeviceControlConvertResultListener(
                    callback
                ) {
                    it
                }
            )
    }

    override fun getDoubleControlDPRelation(
        mainDevId: String,
        slaveDevId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<DeviceDoubleControlDPRelationResp>
    ) {
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .queryDpOfLinkedRelation(
                mainDevId, slaveDevId, spaceId, DeviceControlConvertResultListener(
                    callback
                ) {
                    // The relation map arrives as a JSON object string, the same form
                    // updateDoubleControlDpRelation produces with JSON.toJSONString, and is parsed
                    // into String-to-String pairs.
                    val dpIdMap =
                        JSON.parseObject(it.dpIdMap, object : TypeReference<Map<String, String>>() {})
                    // A null or empty string becomes an empty list.
                    val dpIds = it.dpIds?.takeIf { s -> s.isNotEmpty() }?.split(",") ?: emptyList()
                    // Same rule for the slave side; split keeps blank pieces, so "1,,2" yields
                    // ["1", "", "2"].
                    val subDpIds = it.subDpIds?.takeIf { s -> s.isNotEmpty() }?.split(",") ?: emptyList()
                    DeviceDoubleControlDPRelationResp(dpIdMap, dpIds, subDpIds)
                }
            )
    }

    override fun getDoubleControlGroup(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<DeviceDoubleControlGroupResp>
    ) {
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .queryLinkedDeviceList(
                devId, spaceId, DeviceControlConvertResultListener(
                    callback
                ) {
                    // With no linked devices the group has a null id and no members.
                    if (it.isEmpty()) {
                        DeviceDoubleControlGroupResp(null, emptyList())
                    } else {
                        // The first entry's parentId is taken as the group id for every entry;
                        // member ids keep the returned order.
                        val groupId = it.first().parentId
                        val idList = it.map { item -> item.devId }
                        DeviceDoubleControlGroupResp(groupId, idList)
                    }
                }
            )
    }

    override fun getLocalizedDpInfo(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlCallback<List<DeviceDpInfoBean>>
    ) {
        // Unlike the other methods this goes through the multi-control manager; the result list is
        // forwarded as is.
        DeviceBusinessDataManager.getInstance().deviceMultiControlManager
            .getDeviceDpI18N(devId, spaceId, DeviceControlConvertResultListener(
                callback
            ) {
                it
            })
    }

    override fun removeDoubleControlSlaveDevice(
        devId: String,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        // Only the device id and space are sent; no main device is named.
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .deleteLinkedDevice(
                devId, spaceId, DeviceControlNonConvertResultListener(
                    callback
                )
            )
    }

    override fun updateDoubleControl(
        mainDevId: String,
        slaveDeviceIds: List<String>,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .linkDevice(
                mainDevId,
                spaceId,
                slaveDeviceIds.map { devId -> DevLinkBean().also { it.devId = devId } },
                DeviceControlNonConvertResultListener(callback)
            )
    }

    override fun updateDoubleControlDpRelation(
        mainDevId: String,
        slaveDevId: String,
        relations: Map<String, String>,
        spaceId: Long,
        callback: IDeviceControlNonCallback
    ) {
        DeviceBusinessDataManager.getInstance().deviceDoubleControlManager
            .updateDpOfLinkedRelation(
                mainDevId, slaveDevId, spaceId, JSON.toJSONString(relations),
                DeviceControlNonConvertResultListener(
                    callback
                )
            )
    }

}
