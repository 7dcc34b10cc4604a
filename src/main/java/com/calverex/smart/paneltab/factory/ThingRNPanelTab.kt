/*
 * Builds the RN panel tab by asking AbsPanelFragmentContainerService to create a fragment and
 * wrapping the result in ThingRNPanelTabContainerFragment.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panelapi.AbsPanelFragmentContainerService
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.api.IPanelTabFragment
import com.calverex.smart.sdk.bean.UiInfo

class ThingRNPanelTab : IPanelTabFragment {
    override fun createOrGetPanelFragment(deviceId: String?, groupId: Long, uiInfo: UiInfo, params: Bundle?, lifecycle: IPanelTabFragLifecycle?): IContainerFragment? {
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsPanelFragmentContainerService>(AbsPanelFragmentContainerService::class.java.name)
        // Null params become an empty Bundle, and the lifecycle is handed to
        // ThingRNPanelTabCallback rather than notified here.
        val fragment = service?.createFragment(params ?: Bundle(), ThingRNPanelTabCallback(lifecycle))
        // Returns null when the service is missing or creates no fragment.
        return fragment?.let { ThingRNPanelTabContainerFragment(it) }
    }

    override fun getPanelType(deviceId: String?, groupId: Long): String {
        return "RN"
    }
}
