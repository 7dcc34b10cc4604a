/*
 * Fetches the service tab configuration for a home by posting type and homeId in a session-bound
 * request, parsed as ServiceBean.
 */
package com.calverex.smart.personal.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.ServiceBean

class ServiceBusiness : Business() {

    /**
     * 获取服务Tab配置
     */
    fun getThirdPartyInfo(
        homeId: Long, type: Int, listener: ResultListener<ServiceBean>?
    ) {
        val params = ApiParams("m.ecm.cvas.service.config.get", "4.0")
        params.isSessionRequire = true
        params.putPostData("type", type)
        params.putPostData("homeId", homeId)
        // The listener is nullable and is forwarded as given.
        asyncRequest(params, ServiceBean::class.java, listener)
    }
}
