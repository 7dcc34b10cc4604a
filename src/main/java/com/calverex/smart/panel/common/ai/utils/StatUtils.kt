/*
 * Sends analytics events. event reads device and product ids from a Bundle, falling back to
 * alternative keys when the first is empty, and hands them with the event id to the StatService
 * found through the service manager.
 */
package com.calverex.smart.panel.common.ai.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/**
 * stat utils
 */
object StatUtils {

    const val SHOW_AI_AGENT = "thing_2YVvlg50EZPEjUvXIpUSB3qCLvKVgVCt"

    const val PULL_AI_AGENT = "thing_RmHnjKcr4c4R2F42xpJ4nSjp0OGu1QM3"

    const val PULL_AI_AGENT_SUCCESS = "thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby"

    const val CLOSE_AI_DIALOG = "thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x"

    const val CLICK_AI_AGENT = "thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG"

    const val SELECT_3_DAY_NO_SHOW = "thing_F2lBcn9esNxpTR4BZhmHMgkxNphP5Xcm"

    const val CLOSE_AI_SPACE = "thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z"

    const val CLICK_AI_FLOATING = "thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ"


    fun event(eventId: String, bundle: Bundle?) {
        var devId = ""
        var pid = ""
        var uiid = ""
        // With a null bundle this map stays empty and the event is still sent, just without ids.
        val params = HashMap<String, Any>()
        bundle?.let {
            devId = it.getString("extraId", "")
            pid = it.getString("productId", "")
            uiid = it.getString("uiid", "")
            // extraId wins; devId is read only when extraId is missing or empty, so extraId ""
            // with devId "d1" gives "d1". pid falls back the same way to extra_panel_pid.
            if (TextUtils.isEmpty(devId)) {
                devId = it.getString("devId", "")
            }
            if (TextUtils.isEmpty(pid)) {
                pid = it.getString("extra_panel_pid", "")
            }
            params["devId"] = devId
            params["pid"] = pid
            params["uiid"] = uiid
        }
        // If no StatService is registered the cast yields null and the event is dropped without
        // error.
        val service = MicroContext.getServiceManager().findServiceByInterface(
            StatService::class.java.name
        ) as StatService?
        service?.eventObjectMap(eventId, params)
    }
}
