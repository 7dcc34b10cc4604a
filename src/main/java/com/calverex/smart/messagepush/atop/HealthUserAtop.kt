/*
 * Fetches the health user profile from the cloud API and passes the parsed HealthUserInfo, which
 * may be null, to the caller's listener asynchronously.
 */
package com.calverex.smart.messagepush.atop

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.messagepush.api.bean.HealthUserInfo

/**
 *  @Description : HealthUserAtop
 */
class HealthUserAtop : Business() {

    /**
     * getHealthUserInfo 用户信息获取
     */
    fun getHealthUserInfo(listener: ResultListener<HealthUserInfo?>) {
        val apiParam: ThingApiParams = ApiParams("thing.m.health.cloud.user.info.get", "3.0")
        apiParam.isSessionRequire = true
        // Limits the request to the weight and height codes, joined by a comma.
        apiParam.putPostData("healthCodeStr", "weight,height")
        asyncRequest(apiParam, HealthUserInfo::class.java, listener)
    }

}
