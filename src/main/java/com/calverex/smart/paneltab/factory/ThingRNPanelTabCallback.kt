package com.calverex.smart.paneltab.factory

import com.calverex.smart.panelapi.AbsPanelFragmentContainerService
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle

/** Hands the RN panel's render to the tab's lifecycle (which may be null). */
class ThingRNPanelTabCallback(private val lifecycle: IPanelTabFragLifecycle?) : AbsPanelFragmentContainerService.RenderCallback {
    override fun onRenderSuccess() {
        lifecycle?.onRenderSuccess()
    }
}
