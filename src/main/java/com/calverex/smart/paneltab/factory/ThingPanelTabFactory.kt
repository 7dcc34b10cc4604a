package com.calverex.smart.paneltab.factory

import com.calverex.smart.paneltab.api.IHybirdContainerTabFragment
import com.calverex.smart.paneltab.api.IPanelTabFragment

/** The tab content maker of a panel's ui type ("RN", "SMART_MINIPG") and of a mini app. */
object ThingPanelTabFactory {
    fun getPanelTabFragInstance(type: String?, deviceId: String?, groupId: Long): IPanelTabFragment? = when (type) {
        "RN" -> ThingRNPanelTab()
        "SMART_MINIPG" -> ThingMiniAppPanelTab()
        else -> null
    }

    fun getHybirdContainerTabFragment(entryCode: String): IHybirdContainerTabFragment = ThingMiniAppTab()
}
