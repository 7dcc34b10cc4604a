/*
 * Requests a device's data point key point configuration from the cloud: getDpConfig packs the ids
 * and codes into API parameters and hands them to asyncRequest, which delivers a parsed
 * DpCapabilityEx to the listener.
 */
package com.calverex.smart.dp.extended.business

import android.os.Handler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.dp.extended.bean.DpCapabilityEx
import unnamed.StringHelper

/**
 * For getting dp keypoints from cloud.
 */
class DpBusiness : Business(Handler(ThreadEnv.getShareLooper("common-business"))) {

    fun getDpConfig(
        gid: Long,
        bizId: String,
        bizType: String,
        vasCodes: String,
        listener: Business.ResultListener<DpCapabilityEx>
    ) {
        val params: ThingApiParams = StringHelper.createApiParams(
            "m.life.device.vas.keypoints.get", "1.0", "bizId", bizId
        ).apply {
            putPostData("bizType", bizType)
            putPostData("vasCodes", vasCodes)
            // gid goes both into the post body and onto the params via setGid.
            putPostData("gid", gid)
            setGid(gid)
        }
        asyncRequest(params, DpCapabilityEx::class.java, listener)
    }

}
