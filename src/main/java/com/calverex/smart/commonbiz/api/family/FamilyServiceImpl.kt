/*
 * Answers the current family from the relation service's current gid, and its data from the SDK
 * cache.
 */
package com.calverex.smart.commonbiz.api.family

import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.thingmodule_annotation.ThingService

/** The current family is the app's current relation (AbsRelationService), 0 when there is none. */
@ThingService("com.calverex.smart.commonbiz.api.family.AbsFamilyService")
class FamilyServiceImpl : AbsFamilyService() {
    override fun getCurrentHomeId(): Long =
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)?.currentGid ?: 0L

    override fun getCurrentHomeBean(): HomeBean? =
        getCurrentHomeId().takeIf { it > 0 }?.let { ThingHomeSdk.getDataInstance().getHomeBean(it) }
}
