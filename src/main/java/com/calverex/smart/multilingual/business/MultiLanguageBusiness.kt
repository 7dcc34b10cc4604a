/*
 * Sends the app language to the server as a session-required request to the
 * m.life.user.lang.update API, delivering a Boolean result asynchronously to the listener.
 */
package com.calverex.smart.multilingual.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class MultiLanguageBusiness : Business() {
    fun uploadAppLanguage(lang: String, listener: Business.ResultListener<Boolean>) {
        val apiParams = ApiParams("m.life.user.lang.update", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("lang", lang)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }
}
