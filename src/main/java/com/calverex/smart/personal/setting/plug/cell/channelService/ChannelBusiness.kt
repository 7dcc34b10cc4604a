/*
 * Asks the server whether channel service is enabled, building versioned API params for the named
 * endpoint and handing the parsed ChannelServiceBean to the listener.
 */
package com.calverex.smart.personal.setting.plug.cell.channelService

import com.calverex.sdk.ble.core.manager.SdkHelpers
import com.calverex.smart.android.network.Business

class ChannelBusiness : Business() {
    fun getChannelServiceEnable(listener: ResultListener<ChannelServiceBean>?) {
        val request = SdkHelpers.createApiParams(API_CHANNEL_SVC_ENABLE, "1.0", true)
        // The listener may be null.
        asyncRequest(request, ChannelServiceBean::class.java, listener)
    }

    companion object {
        const val API_CHANNEL_SVC_ENABLE = "m.industry.channel.svc.enable"
    }
}
