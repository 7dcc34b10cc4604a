/*
 * Builds the hybrid container tab for the mini app by taking the main fragment of the mini app mix
 * fragment service. It wraps that fragment as an IContainerFragment that forwards enter, leave and
 * fragment requests.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IHybirdContainerTabFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle

class ThingMiniAppTab : IHybirdContainerTabFragment {
    private fun notifyRenderSuccess(nativeLifecycle: IPanelTabFragLifecycle?) {
        nativeLifecycle?.onRenderSuccess()
    }

    override fun createOrGetPanelFragment(clientId: String, params: Bundle?, lifecycle: IPanelTabFragLifecycle?): IContainerFragment? {
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppMixFragmentService>(AbsMiniAppMixFragmentService::class.java.name)
            ?: return null
        val finalParams = params ?: Bundle()
        val mixFragment = service.getMainFragment()
        // Render success is reported right after the main fragment is obtained, before it is
        // attached or shown.
        notifyRenderSuccess(lifecycle)
        return object : IContainerFragment {
            override fun onEnter() {
                mixFragment.onEnter()
            }

            override fun onLeave() {
                mixFragment.onLeave()
            }

            override fun getContainerFrag(): Fragment {
                return mixFragment.getFragment()
            }
        }
    }
}
