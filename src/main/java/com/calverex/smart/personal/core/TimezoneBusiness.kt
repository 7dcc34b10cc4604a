/*
 * Asks the cloud's thing.m.timezone.list API, version 1.0, for the selectable time zones. The
 * request is marked as needing the user's session, and the result is delivered as an ArrayList of
 * TimezoneBean.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.TimezoneBean

/** The time zones the user can choose from. */
internal class TimezoneBusiness : Business() {

    fun getTimezoneList(listener: ResultListener<ArrayList<TimezoneBean>>?) {
        val params = ApiParams("thing.m.timezone.list", "1.0")
        params.isSessionRequire = true
        asyncArrayList(params, TimezoneBean::class.java, listener)
    }
}
