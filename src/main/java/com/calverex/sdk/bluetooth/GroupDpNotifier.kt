package com.calverex.sdk.bluetooth

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingGroupPlugin

/** A group's reported values reach the group as the app holds it. */
object GroupDpNotifier {
    @JvmStatic
    fun notifyDpUpdate(groupId: Long, dps: String) {
        val group = PluginManager.service(IThingGroupPlugin::class.java)?.groupCacheInstance?.getGroupBean(groupId) ?: return
        val values = JSON.parseObject(dps) ?: return
        group.dps = (group.dps ?: HashMap()).apply { putAll(values) }
    }
}
