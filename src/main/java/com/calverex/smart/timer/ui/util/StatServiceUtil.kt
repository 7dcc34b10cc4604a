package com.calverex.smart.timer.ui.util

import com.calverex.smart.android.common.utils.L

/** Records what the timer screens did: the saved timer (push), or an edited remark. */
object StatServiceUtil {
    fun recordLog(data: Any?, type: Int) {
        L.i("TimerStat", "type=$type data=$data")
    }
}
