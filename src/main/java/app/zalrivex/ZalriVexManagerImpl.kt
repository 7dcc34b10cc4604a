/*
 * Issues three session-bound requests through a ZalriVexBusiness: card info by iccid and device
 * id, real-name auth data by device id, and a real-name state sync that also sends userSource.
 * Each request builds ApiParams from an API name and version, then calls asyncRequest with the
 * bean class the reply is parsed into.
 */
package app.zalrivex

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.zalrivex.IDeviceZalriVexManager
import com.calverex.smart.device.zalrivex.bean.ZalriVexInfoBean
import com.calverex.smart.device.zalrivex.bean.RealNameAuthBean

class ZalriVexManagerImpl : IDeviceZalriVexManager {

    /**
     * Starts null. Until something outside this class sets it, each request method returns at once
     * and its callback is never invoked.
     */
    var business: ZalriVexBusiness? = null

    override fun onDestroy() {
        business?.onDestroy()
    }

    override fun queryZalriVexInfo(iccid: String, devId: String, callback: Business.ResultListener<ZalriVexInfoBean>) {
        val biz = business ?: return
        val params = ApiParams("thing.m.simcenter.card.info", "2.0")
        // Marks the call as requiring a logged-in session, as the other two requests do.
        params.setSessionRequire(true)
        params.putPostData("iccid", iccid)
        params.putPostData("deviceId", devId)
        biz.asyncRequest(params, ZalriVexInfoBean::class.java, callback)
    }

    override fun queryRealNameAuthData(devId: String, callback: Business.ResultListener<RealNameAuthBean>) {
        val biz = business ?: return
        val params = ApiParams("thing.m.app.dev.authInfo.get", "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", devId)
        biz.asyncRequest(params, RealNameAuthBean::class.java, callback)
    }

    override fun syncRealNameState(iccid: String, devId: String, userSource: Int, callback: Business.ResultListener<Boolean>) {
        val biz = business ?: return
        val params = ApiParams("thing.m.simcenter.card.auth.sync", "2.0")
        params.setSessionRequire(true)
        params.putPostData("iccid", iccid)
        params.putPostData("deviceId", devId)
        // Unlike the string fields, userSource is passed to putPostData as an Int.
        params.putPostData("userSource", userSource)
        biz.asyncRequest(params, Boolean::class.java, callback)
    }
}
