/*
 * Watches the "start_auto_scan" data key of the home common logic service and passes each result
 * to a DeviceReady callback, but only while the fragment is resumed, visible and not in a narrowed
 * split window. The secondary constructor supplies a default callback that pops the discovery
 * response view only when the fragment is a VisibleContainer reporting itself visible. Nothing is
 * observed until addListener is called.
 */
package com.calverex.smart.homepage.simple

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.activator.device.discover.ActivatorDiscoverManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.VisibleContainer

class SimpleBleScanLogic(
    private val fragment: Fragment,
    private val deviceReady: DeviceReady
) {

    constructor(fragment: Fragment): this(
        fragment,
        object : DeviceReady {
            override fun onDeviceReady() {
                if (fragment is VisibleContainer && fragment.isContainerVisible) {
                    ActivatorDiscoverManager.popResponseView(fragment.requireActivity())
                }
            }
        }
    )

    /**
     * Lazy, so every addListener call passes this same observer instance.
     */
    private val callback by lazy { Observer<Boolean> { onScanResult(this, it) } }

    /**
     * 是否非分屏模式 <br></br>
     * true: 非分屏，或分屏时窗口宽度等于最大窗口宽度 <br></br>
     * false: 分屏模式
     */
    private val isNotSplitMode
        get() = LargeScreen.isSplitMode(fragment.requireContext()).let {
            // In split mode the window still counts as full size when the decor view width equals
            // the maximum window width. Both requireContext and requireActivity throw if the
            // fragment is detached.
            if (it) {
                fragment.requireActivity().window.decorView.width == LargeScreen.getMaxWindowSizeInt(fragment.requireContext())[0]
            } else { true }
        }.also { L.i(TAG, "is split mode:$it") }

    fun addListener() {
        serviceOf<AbsHomeCommonLogicService>()?.addDataObserver("start_auto_scan", fragment, callback)
    }

    companion object {
        private const val TAG = "ScanBlock"

        private fun onScanResult(o: SimpleBleScanLogic, result: Boolean) {
            L.i(TAG, "receive scan result")

            // A result that fails any of the three checks is dropped, not queued for later.
            if (!(o.fragment.isResumed && o.fragment.isVisible && o.isNotSplitMode)) {
                return
            }
            L.i(TAG, "notify fragment handle device ready")

            o.deviceReady.onDeviceReady()
        }
    }
}
