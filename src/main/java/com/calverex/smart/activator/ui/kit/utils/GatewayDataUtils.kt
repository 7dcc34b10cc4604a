/*
 * Builds the gateway lists shown in the UI from the device list that SDKOperateManager returns.
 * Each public getter keeps the devices that pass one check on the bean. The shared getGatewayList
 * extension then copies id, uuid, online state, name and product into new DeviceGatewayBean
 * objects. Online gateways always come before offline ones.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.sdk.bean.DeviceBean

object GatewayDataUtils {
    /**
     * getCurrentGateway and getZigbeeCurrentList filter the same way, with hasConfigZigbee, so
     * this list holds the same gateways as getZigbeeGatewayList.
     */
    fun getGatewayList(): List<DeviceGatewayBean> = getCurrentGateway().getGatewayList()

    fun get433GatewayList(): List<DeviceGatewayBean>? = get433CurrentList().getGatewayList()

    fun getZigbeeGatewayList(): List<DeviceGatewayBean>? = getZigbeeCurrentList().getGatewayList()

    private fun getCurrentGateway() : List<DeviceBean> {
        val deviceList = (SDKOperateManager.getDeviceList())
        val zigbeeList = ArrayList<DeviceBean>()
        deviceList.forEach { bean ->
            if (bean.hasConfigZigbee()) {
                zigbeeList.add(bean)
            }
        }
        return zigbeeList
    }

    /**
     * Keeps only devices for which hasConfigSubpieces returns true.
     */
    private fun get433CurrentList() : List<DeviceBean> {
        val deviceList = (SDKOperateManager.getDeviceList())
        val thirdList = ArrayList<DeviceBean>()
        deviceList.forEach { bean ->
            if (bean.hasConfigSubpieces()) {
                thirdList.add(bean)
            }
        }
        return thirdList
    }

    private fun getZigbeeCurrentList() : List<DeviceBean> {
        val deviceList = (SDKOperateManager.getDeviceList())
        val zigbeeList = ArrayList<DeviceBean>()
        deviceList.forEach { bean ->
            if (bean.hasConfigZigbee()) {
                zigbeeList.add(bean)
            }
        }
        return zigbeeList
    }
    /**
     * A null or empty receiver gives an empty list rather than null, even though two callers
     * declare a nullable return.
     */
    private fun List<DeviceBean>?.getGatewayList() : List<DeviceGatewayBean> {
        val gatewayDeviceList = this
        val deviceGatewayList = ArrayList<DeviceGatewayBean>()
        if (!gatewayDeviceList.isNullOrEmpty()) {
            val offlineList = ArrayList<DeviceGatewayBean>()
            for (gatewayInfo in gatewayDeviceList) {
                val gatewayModel = DeviceGatewayBean()
                gatewayModel.devId = gatewayInfo.devId
                gatewayModel.uuId = gatewayInfo.uuid
                gatewayModel.isOnline = gatewayInfo.isOnline
                gatewayModel.devName = gatewayInfo.name
                gatewayModel.productBean = gatewayInfo.productBean
                // Online and offline gateways are collected separately; each group keeps the order
                // of the source list.
                if (gatewayInfo.isOnline) {
                    deviceGatewayList.add(gatewayModel)
                } else {
                    offlineList.add(gatewayModel)
                }
            }
            // Offline gateways are appended after all online ones; for example, [A offline, B
            // online] comes out as [B, A].
            if (offlineList.size > 0) {
                deviceGatewayList.addAll(offlineList)
            }
        }
        return deviceGatewayList
    }

}
