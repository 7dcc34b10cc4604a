/*
 * relationId reads the current gid from the relation service on each call, falling back to 0 when
 * there is no service or gid. isAdmin looks that home up in the SDK's data cache.
 */
package com.calverex.smart.device.list

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.thingmodule_annotation.ThingService

/** The device list's config: the current home (relation) and whether the user administers it. */
@ThingService("com.calverex.smart.device.list.api.service.AbsDeviceListService")
class DeviceListService : AbsDeviceListService(), AbsDeviceListService.DeviceListConfig,
    AbsDeviceListService.RelationManager {

    /**
     * Returns itself for both roles, so the config and the relation manager are one instance.
     */
    override fun getDeviceListConfig(): DeviceListConfig = this

    override fun getRelationManager(): RelationManager = this

    override fun relationId(): Long =
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)?.currentGid ?: 0L

    /**
     * False when the cache holds no home for the id, or when the home's isAdmin isn't true.
     */
    override fun isAdmin(): Boolean = ThingHomeSdk.getDataInstance().getHomeBean(relationId())?.isAdmin == true
}
