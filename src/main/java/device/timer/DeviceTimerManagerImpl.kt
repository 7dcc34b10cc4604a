/*
 * Sends timer-related API requests through the held business object: a timer lookup by local ids,
 * a timer-notice support check and a time zone update. Each method does nothing while business is
 * null. Once business is assigned, each method builds ApiParams with a fixed API name and version
 * and hands them to asyncRequest.
 */
package device.timer

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.timer.IDeviceTimerManager
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerTypeEnum

 class DeviceTimerManagerImpl : IDeviceTimerManager {
   var business: TimerBusinessHolder? = null
    /**
     * 根据localid获取定时信息
     *
     * @param s
     * @param listener
     */
    override fun getUTCTimerList(
        s: String,
        localIds: String,
        listener: Business.ResultListener<BleTimerUTCBean>,
    ) {
        if (business != null) {
            val param = ApiParams("thing.m.timer.clean.local.list", "1.0")
            // s is sent as the device id, and localIds is passed through as one string under
            // "timerIds".
            param.putPostData("devId", s)
            param.putPostData("timerIds", localIds)
            business!!.asyncRequest(param, BleTimerUTCBean::class.java, listener)
        }
    }

    /**
     * 判断设备类型是否支持闹钟通知
     * @param s
     * @param s2 请求回调
     */
    override fun isSupportTimerNotice(
        s: String,
        type: TimerTypeEnum,
        s2: Business.ResultListener<Boolean>,
    ) {
        if (business != null) {
            val param = ApiParams("thing.m.timer.support.notice", "2.0")
            param.setSessionRequire(true)
            param.putPostData("bizId", s)
            // DEVICE maps to bizType 0, and every other TimerTypeEnum value maps to 1.
            param.putPostData("bizType", if (type == TimerTypeEnum.DEVICE) 0 else 1)
            business!!.asyncRequest(param, Boolean::class.java, s2)
        }
    }

    override fun onDestroy() {
        if (business != null) {
            business!!.onDestroy()
        }
    }

    /**
     * 更新设备的时区
     * @param devId
     * @param timezoneId
     */
    override fun updateDeviceTimeZone(devId: String, timezoneId: String) {
        if (business != null) {
            val api = ApiParams("thing.m.device.timezone.update", "1.0")
            api.putPostData("devId", devId)
            api.putPostData("timezoneId", timezoneId)
            // Sent without a result class or listener, so callers get no success or failure
            // callback.
            business!!.asyncRequest(api)
        }
    }
}
