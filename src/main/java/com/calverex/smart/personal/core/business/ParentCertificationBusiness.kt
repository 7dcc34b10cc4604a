/*
 * Requests parent authorization info in a session-bound call and passes the reply, parsed as
 * ParentAuthorizeInfo, to the caller's ResultListener.
 */
package com.calverex.smart.personal.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

/**
 * 监护人认证
 */
class ParentCertificationBusiness : Business() {

    fun checkChildCertification(callback: ResultListener<ParentAuthorizeInfo>) {
        val apiParams = ApiParams("m.life.user.parent.authorization.info", "1.0")
        apiParams.let {
            it.isSessionRequire = true
        }
        asyncRequest(apiParams, ParentAuthorizeInfo::class.java, callback)
    }


}
