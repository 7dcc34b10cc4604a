/*
 * Gives Java and Kotlin callers static access to the shared business inject manager and to
 * home-SDK group handles looked up by group id.
 */
package com.calverex.smart.panelcaller.utils

import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingGroup

/** The panel caller's way to the business caches. */
object DeviceCoreProxy {
    @JvmStatic
    val injectorEntrance: BusinessInjectManager
        get() = BusinessInjectManager.getInstance()

    @JvmStatic
    fun newGroupInstance(groupId: Long): IThingGroup = ThingHomeSdk.newGroupInstance(groupId)
}
