/*
 * Turns a seven-character repeat string into a label: four fixed patterns get their own text, and
 * anything else, including null, goes to CommonUtil.getRepeatString.
 */
package com.calverex.smart.device.restart.utils

import android.content.Context
import com.calverex.smart.base.R
import com.calverex.smart.utils.CommonUtil

object DeviceRestartUtils {
    /**
     * 重复模式显示
     */
    fun setRepeatShowTime(context: Context, loops: String?): String {
        // Index 0 is Sunday, as in TimerOptionViewModel's day list. For example, "1000001" means
        // Sunday and Saturday, so it shows the weekend label.
        return when (loops) {
            "0000000" -> {
                context.getString(R.string.clock_timer_once)
            }

            "1111111" -> {
                context.getString(R.string.everyday)
            }

            "0111110" -> {
                context.getString(R.string.weekday)
            }

            "1000001" -> {
                context.getString(R.string.weekend)
            }

            else -> {
                CommonUtil.getRepeatString(context, loops)
            }
        }
    }
}
