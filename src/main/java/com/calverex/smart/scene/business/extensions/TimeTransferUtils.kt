/*
 * Formats scene times: converts 24-hour "HH:mm" strings to 12-hour "a hh:mm" text and labels an
 * end time as today or next day. The shared 24-hour parser is locked for each parse, while each
 * thread keeps its own 12-hour formatter.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeTransferUtils {
    private val SDF_24_HOUR = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val THREAD_LOCAL_SDF_12_HOUR =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("a hh:mm", Locale.getDefault())
            }
        }

    fun judgeDay(mContext: Context, start: String?, end: String): String {
        // Plain string order matches time order for zero-padded "HH:mm", so start "23:00" and end
        // "01:30" give the next-day label; a null start throws.
        return if (end.compareTo(start!!) < 0) {
            mContext.resources.getString(R.string.scene_next_day)
        } else {
            mContext.resources.getString(R.string.scene_today)
        }
    }

    fun twentyfourTo12(time: String?): String? {
        try {
            val date = time?.let { synchronized(SDF_24_HOUR) { SDF_24_HOUR.parse(it) } }
            if (date != null) {
                return THREAD_LOCAL_SDF_12_HOUR.get()?.format(date)
            }
        } catch (e: ParseException) {
            L.e("TimeTransferUtils", e.message)
        }
        // Null or unparseable input comes back unchanged.
        return time
    }
}
