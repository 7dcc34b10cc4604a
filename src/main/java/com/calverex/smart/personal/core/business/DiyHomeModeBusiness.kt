/*
 * Sends session-bound requests for the home mode configuration: an experience order, a query of
 * the stored config and a save of new config rows. Each method builds ApiParams from an API name
 * and version, sets any post fields and hands the params to the inherited asyncRequest with the
 * response class and listener.
 */
package com.calverex.smart.personal.core.business

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.PersonalUtil
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.core.bean.DiyHomeVasOrder

class DiyHomeModeBusiness : Business() {

    /**
     * 体验设备
     */
    fun experienceDeviceOrder(listener: ResultListener<DiyHomeVasOrder>){
        val params = ApiParams("m.life.app.whole.home.experience.order", "1.0")
        params.isSessionRequire = true
        asyncRequest(params, DiyHomeVasOrder::class.java, listener)
    }

    /**
     * 获取 homeMode 数据
     */
    fun queryDiyHomeModeData(listener: ResultListener<DiyHomeDataBean>){
        val params = ApiParams("m.life.app.user.config.query", "1.3")
        params.isSessionRequire = true
        params.putPostData("cloudApiVersion", 35)
        // The kit version JSON is wrapped as a string inside another JSON object, for example
        // {"kitNameVersion":"{\"BasicLibrary\":\"…\"}"}, so it reaches the server encoded twice.
        params.putPostData("extParam",JSON.toJSONString(mapOf("kitNameVersion" to PersonalUtil.getKitVersion())))
        asyncRequest(params,DiyHomeDataBean::class.java, listener)
    }

    /**
     * 保存 homeMode 数据
     */
    fun saveDiyHomeModeData(diyHomeData:List<Map<String, String>>, listener: ResultListener<Boolean>){
        val params = ApiParams("m.life.app.user.config.save", "1.0")
        params.isSessionRequire = true
        // Each map in the list is one config row of string keys and values.
        params.putPostData("configData",diyHomeData)
        asyncRequest(params,Boolean::class.java, listener)
    }
}
