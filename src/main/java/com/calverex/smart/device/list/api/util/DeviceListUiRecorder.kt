/*
 * Each view bind calls FrameRecorder.recordUi, ending whichever timing recorder is still running.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import com.calverex.smart.device.list.api.SimpleDeviceUiListener

open class DeviceListUiRecorder: SimpleDeviceUiListener() {
    override fun onViewBind(view: View) {
        FrameRecorder.recordUi(view)
    }
}
