/*
 * Builds a mini program panel tab for a device or group by taking a sub fragment from the mini app
 * mix fragment service and wrapping it as an IContainerFragment. Tab enter and leave events and
 * the Fragment request are forwarded to that sub fragment. Render success is reported to the
 * lifecycle as soon as the fragment is obtained.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.zenlanex.smart.gzlminiapp.open.api.IMiniAppMixFragment
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.api.IPanelTabFragment
import com.calverex.smart.sdk.bean.UiInfo

class ThingMiniAppPanelTab : IPanelTabFragment {
    private fun notifyRenderSuccess(callback: IPanelTabFragLifecycle?) {
        callback?.onRenderSuccess()
    }

    override fun createOrGetPanelFragment(deviceId: String?, groupId: Long, uiInfo: UiInfo, params: Bundle?, lifecycle: IPanelTabFragLifecycle?): IContainerFragment? {
        // The service is looked up by its interface class name; if none is registered, mixFragment
        // stays null.
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppMixFragmentService>(AbsMiniAppMixFragmentService::class.java.name)
        var mixFragment: IMiniAppMixFragment? = null
        if (service != null) {
            val bizId = uiInfo.getBizClientId()
            val finalParams = params ?: Bundle()
            mixFragment = service.getSubFragment()
        }
        // With no service or no sub fragment the method returns null, so the lifecycle never hears
        // of render success.
        val fragment = mixFragment ?: return null
        notifyRenderSuccess(lifecycle)
        return object : IContainerFragment {
            override fun onEnter() {
                fragment.onEnter()
            }

            override fun onLeave() {
                fragment.onLeave()
            }

            override fun getContainerFrag(): Fragment {
                return fragment.getFragment()
            }
        }
    }

    override fun getPanelType(deviceId: String?, groupId: Long): String {
        // Every device and group id gets the same type string.
        return "SMART_MINIPG"
    }
}
