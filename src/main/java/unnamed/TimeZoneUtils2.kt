/*
 * Builds a UTC offset string from the default time zone's display name, falling back to "+08:00".
 */
package unnamed

import android.text.TextUtils
import java.util.TimeZone

object TimeZoneUtils2 {

    /** 获取时区偏移 */
    fun getTimeZoneOffset(): String {
        var timeZoneOffset = "+08:00"
        val timeZone = TimeZone.getDefault()
        if (timeZone != null) {
            val timeZoneDisplayName = timeZone.displayName
            if (!TextUtils.isEmpty(timeZoneDisplayName)) {
                // Takes the text from the first "+", or else the first "-"; e.g. "GMT+0530" gives
                // "+0530", which the colon step below turns into "+05:30".
                var start = timeZoneDisplayName.indexOf("+")
                if (start == -1) {
                    start = timeZoneDisplayName.indexOf("-")
                }
                if (start != -1) {
                    timeZoneOffset =
                        timeZoneDisplayName.substring(start)
                }
                // A name with no sign keeps the fallback, which already has a colon and so skips
                // this step.
                if (!timeZoneOffset.contains(":")) {
                    timeZoneOffset =
                        timeZoneOffset.substring(0, 3) + ":" + timeZoneOffset.substring(
                            3
                        )
                }
            }
        }
        return timeZoneOffset
    }
}
