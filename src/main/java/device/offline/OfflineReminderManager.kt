/*
 * Reads and toggles a device's offline reminder through three session-bound linkage requests sent
 * by the OfflineReminderApi in business. Support is checked by entity id, while the status list
 * and the switch both use functionType 2 on the device id, so reading and writing address the same
 * function. While business is null nothing is sent and the listener is never called.
 */
package device.offline

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean

class OfflineReminderManager : IDeviceOfflineReminderManager {
    @JvmField
    var business: OfflineReminderApi? = null

    override fun getOfflineReminderSupportStatus(
        gid: String?,
        listener: Business.ResultListener<IsSupportOffLineBean>
    ) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.dynamic.configuration", "1.0")
            apiParams.isSessionRequire = true
            apiParams.putPostData("entityId", gid)
            // entityType is sent as 1 next to the device id, which goes out as entityId.
            apiParams.putPostData("entityType", 1)
            asyncRequest(apiParams, IsSupportOffLineBean::class.java, listener)
        }
    }

    override fun onDestroy() {
        business?.onDestroy()
    }

    override fun updateOfflineReminderStatus(
        gid: String?,
        status: Boolean,
        listener: Business.ResultListener<Boolean>
    ) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.quick.function.switch", "1.0")
            apiParams.isSessionRequire = true
            apiParams.putPostData("devId", gid)
            apiParams.putPostData("functionType", 2)
            // The switch adds dpId 0 and the enable flag to the same devId and functionType pair
            // that getOfflineReminderStatus lists, and the reply is parsed as a Boolean.
            apiParams.putPostData("dpId", 0)
            apiParams.putPostData("enable", status)
            asyncRequest(apiParams, Boolean::class.java, listener)
        }
    }

    override fun getOfflineReminderStatus(gid: String?, listener: Business.ResultListener<ArrayList<OffLineStatusBean>>) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.quick.function.list", "1.0")
            apiParams.isSessionRequire = true
            apiParams.putPostData("devId", gid)
            apiParams.putPostData("functionType", 2)
            // The status comes back as a list of OffLineStatusBean, parsed by asyncArrayList
            // instead of asyncRequest.
            asyncArrayList(apiParams, OffLineStatusBean::class.java, listener)
        }
    }

}
