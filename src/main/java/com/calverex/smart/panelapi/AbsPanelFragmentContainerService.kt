package com.calverex.smart.panelapi

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroService

/** Makes a device's RN panel as a fragment (for a panel tab); the params carry devId or groupId. */
abstract class AbsPanelFragmentContainerService : MicroService() {
    /** Told when the panel has rendered. */
    fun interface RenderCallback {
        fun onRenderSuccess()
    }

    abstract fun createFragment(params: Bundle, callback: RenderCallback?): Fragment?
}
