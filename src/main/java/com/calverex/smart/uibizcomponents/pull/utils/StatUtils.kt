/*
 * Sends analytics events through the StatService found in the MicroContext service manager,
 * tagging each event with device, product and uiid values read from a Bundle.
 */
package com.calverex.smart.uibizcomponents.pull.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StatUtils {

    const val SHOW_AI_AGENT = "thing_2YVvlg50EZPEjUvXIpUSB3qCLvKVgVCt"
    const val CLICK_AI_AGENT = "thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG"
    const val PULL_AI_AGENT = "thing_RmHnjKcr4c4R2F42xpJ4nSjp0OGu1QM3"
    const val PULL_AI_AGENT_SUCCESS = "thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby"
    const val SELECT_3_DAY_NO_SHOW = "thing_F2lBcn9esNxpTR4BZhmHMgkxNphP5Xcm"
    const val CLICK_AI_FLOATING = "thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ" // 悬浮
    const val CLOSE_AI_DIALOG = "thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x"
    const val CLOSE_AI_SPACE = "thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z"


    /**
     * With a null bundle the event is sent with an empty map, and if no StatService is registered
     * nothing is sent.
     */
    fun event(eventId: String, bundle: Bundle?) {
        val eventValue: MutableMap<String, Any> = HashMap()
        var devId = ""
        var pid = ""
        var uiid = ""
        bundle?.apply {
            // extraId wins over devId, and productId wins over extra_panel_pid. A fallback key is
            // read only when the first key is missing or empty, and keys that are still missing
            // end up as empty strings.
            devId = getString("extraId") ?: ""
            pid = getString("productId") ?: ""
            uiid = getString("uiid") ?: ""
            if (TextUtils.isEmpty(devId)) {
                devId = getString("devId") ?: ""
            }
            if (TextUtils.isEmpty(pid)) {
                pid = getString("extra_panel_pid") ?: ""
            }
            eventValue["devId"] = devId
            eventValue["pid"] = pid
            eventValue["uiid"] = uiid
        }
        (MicroContext.getServiceManager()
            .findServiceByInterface(StatService::class.java.name) as StatService?)?.also {
            it.eventObjectMap(
                eventId, eventValue
            )
        }
    }
}
