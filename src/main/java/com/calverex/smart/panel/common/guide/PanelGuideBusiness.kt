/*
 * Requests panel guide info for a device id and pid from the server, and delivers the parsed
 * PanelGuideResp to the caller's listener asynchronously.
 */
package com.calverex.smart.panel.common.guide

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class PanelGuideBusiness : Business() {
    /**
     * 查询面板引导信息
     */
    fun queryPanelGuide(deviceId: String, pid: String, callback: ResultListener<PanelGuideResp>) {
        val param: ThingApiParams = ApiParams("m.life.device.init.guide.info", "1.0").apply {
            // Marks this request as needing a session.
            setSessionRequire(true)
            putPostData("devId", deviceId)
            putPostData("pid",pid)
        }
        asyncRequest(param, PanelGuideResp::class.java, callback)
    }
}
