/*
 * Wraps a possibly null TimezoneBean so the search view can filter by its display name and list it
 * as display plus timezone id.
 */
package com.calverex.smart.personal.timezone.bean

import com.calverex.smart.personal.core.bean.TimezoneBean
import com.calverex.smart.uispecs.component.searchview.ISearchBean

data class TimezoneSearchBean(val bean: TimezoneBean?) : ISearchBean {

    private var str: Array<String>? = null

    /**
     * Built on the first call and cached; a null bean or display gives a single empty-string
     * entry.
     */
    override fun getFilterName(): Array<String>? {
        if (str == null) {
            str = arrayOf(bean?.display ?: "")
        }
        return str
    }

    override fun getShowName(): String {
        // Any null part prints as "null" through the string template.
        return "${bean?.display}(${bean?.timezoneId})"
    }

    val timezoneId: String
        get() {
            return bean?.timezoneId ?: ""
        }
}
