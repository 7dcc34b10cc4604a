package device.offline

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import app.tlv.TlvHelper

class OfflineReminderManager : IDeviceOfflineReminderManager {
    /**
     * Each call is a silent no-op while business is null, so the listener is never called.
     */
    @JvmField
    var business: OfflineReminderApi? = null

    override fun getOfflineReminderSupportStatus(
        gid: String?,
        listener: Business.ResultListener
    ) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.dynamic.configuration", "1.0")
            apiParams.isSessionRequire = true
            // Sends the device id with entityType 1, while the two reminder calls below use
            // functionType 2.
            TlvHelper.putStringAndInt(1, apiParams, "entityId", gid, "entityType")
            asyncRequest(apiParams, IsSupportOffLineBean::class.java, listener)
        }
    }

    override fun onDestroy() {
        business?.onDestroy()
    }

    override fun updateOfflineReminderStatus(
        gid: String?,
        status: Boolean,
        listener: Business.ResultListener
    ) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.quick.function.switch", "1.0")
            apiParams.isSessionRequire = true
            // dpId is always sent as 0 from this manager.
            TlvHelper.putStringAndInt(2, apiParams, "devId", gid, "functionType")
            apiParams.putPostData("dpId", 0)
            apiParams.putPostData("enable", status)
            // The result is parsed as a single Boolean.
            asyncRequest(apiParams, Boolean::class.java, listener)
        }
    }

    override fun getOfflineReminderStatus(gid: String?, listener: Business.ResultListener) {
        business?.apply {
            val apiParams = ApiParams("thing.m.linkage.quick.function.list", "1.0")
            apiParams.isSessionRequire = true
            // Uses functionType 2, the same value updateOfflineReminderStatus sends.
            TlvHelper.putStringAndInt(2, apiParams, "devId", gid, "functionType")
            asyncArrayList(apiParams, OffLineStatusBean::class.java, listener)
        }
    }

}
