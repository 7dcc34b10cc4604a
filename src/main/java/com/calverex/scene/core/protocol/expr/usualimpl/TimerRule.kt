/*
 * Puts a single string map into expr with loops, time and date, plus timeZoneId when one is given;
 * the three-argument newInstance passes null, so its rules carry no zone.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import android.text.TextUtils
import com.calverex.scene.core.protocol.expr.Rule

class TimerRule private constructor(timeZoneId: String?, loops: String, time: String, date: String) : Rule() {

    init {
        expr.clear()
        val map: MutableMap<String, String> = HashMap()
        // TextUtils.isEmpty is true for both null and "", so the !! below is reached only with a
        // non-null value.
        if (!TextUtils.isEmpty(timeZoneId))
            map["timeZoneId"] = timeZoneId!!
        map["loops"] = loops
        map["time"] = time
        map["date"] = date
        expr.add(map)
    }

    companion object {
        fun newInstance(loops: String, time: String, date: String): TimerRule {
            return TimerRule(null, loops, time, date)
        }

        /**
         * The time zone is left out of the rule when [timeZoneId] is null or empty.
         */
        fun newInstance(timeZoneId: String?, loops: String, time: String, date: String): TimerRule {
            return TimerRule(timeZoneId, loops, time, date)
        }
    }

}
