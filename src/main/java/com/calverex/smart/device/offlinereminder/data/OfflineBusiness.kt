/*
 * Requests the offline warning text from the server as an asynchronous session call, parsing the
 * reply into OffLineWarnText and handing it to the caller's listener.
 */
package com.calverex.smart.device.offlinereminder.data

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import javax.inject.Inject

class OfflineBusiness @Inject constructor(

) : Business() {
    fun getOffLineWarnText(listener: ResultListener<OffLineWarnText>) {
        val apiParams: ThingApiParams =
            ApiParams("thing.m.client.conf.get", "1.0")
        // Marks the request as needing a session.
        apiParams.isSessionRequire = true
        asyncRequest(
            apiParams, OffLineWarnText::class.java, listener
        )
    }
}
