/*
 * Builds the pairing screens' gateway list by reading the current home id from the relation
 * service, keeping that home's Zigbee-capable devices and copying each into a DeviceGatewayBean;
 * the ability fields stay at their defaults.
 */
package com.calverex.smart.activator.ui.kit.data.dataFetch

import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk

/**
 * The pairing screens' data of the current home.
 */
object DataFetchManager {
    /**
     * The home's Zigbee gateways, online ones first; null when no home is chosen.
     */
    fun getCurrentGatewayList(): List<DeviceGatewayBean>? {
        // The Elvis covers both a missing service and a null currentGid, so callers can tell "no
        // home" (null) from "no gateways" (empty list).
        val homeId = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            ?.currentGid ?: return null
        // sortedBy on a Boolean sorts false before true, so online gateways come first, and the
        // stable sort keeps the SDK's order within each group: [A offline, B online, C online]
        // becomes [B, C, A].
        return ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            .filter { it.hasConfigZigbee() }
            .map {
                DeviceGatewayBean().apply {
                    devId = it.devId
                    uuId = it.uuid
                    devName = it.name
                    isOnline = it.isOnline
                    productBean = it.productBean
                }
            }.sortedBy { !it.isOnline }
    }
}
