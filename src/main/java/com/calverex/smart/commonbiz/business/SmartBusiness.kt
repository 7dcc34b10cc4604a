/*
 * Sends an asynchronous, session-bound request for a home's business control rules and hands the
 * parsed list of BusinessEntryBean to the listener. The request carries the home id, the product
 * ids and an iapEnv code, which is chosen from the app's region type and two boolean resources.
 */
package com.calverex.smart.commonbiz.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.business.bean.BusinessEntryBean
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum

class SmartBusiness : Business() {

    fun queryBusinessControlRules(homeId: Long, productIds: List<String?>, listener: ResultListener<ArrayList<BusinessEntryBean>?>) {
        val apiParams: ThingApiParams = ApiParams(API_BUSINESS_CONTROL_RULES_GET, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("homeId", homeId)
        // An empty product list is sent as an empty string under pidList, not as an empty array.
        if (productIds.isNotEmpty()){
            apiParams.putPostData("pidList", productIds)
        }else{
            apiParams.putPostData("pidList", "")
        }
        val isSupportGoogleIap = MicroContext.getApplication().resources.getBoolean(R.bool.is_support_google_iap)
        val isHuaweiPkg = MicroContext.getApplication().resources.getBoolean(R.bool.is_huawei_pkg)
        // iapEnv is 0 outside the international region or in a Huawei package, 1 for international
        // with Google IAP and 2 for international without it. For example, an international
        // non-Huawei build with is_support_google_iap false sends 2.
        var sourceType: Int = 0
        if (checkIsInternationalPackage() && !isHuaweiPkg){
            //判断是否支持google支付
            sourceType = if (isSupportGoogleIap){
                1
            }else{
                2
            }
        }else{
            sourceType = 0
        }
        apiParams.putPostData("iapEnv", sourceType)
        // The reply is parsed as an array of BusinessEntryBean, so the listener receives a list
        // even when only one rule comes back.
        asyncArrayList(apiParams, BusinessEntryBean::class.java, listener)
    }
        /*判断是否为国际版本*/
    private fun checkIsInternationalPackage(): Boolean{
        return ThingAppConfig.getRegionType() == ThingRegionEnum.INTERNATION
    }

    companion object {
        const val API_BUSINESS_CONTROL_RULES_GET = "m.life.app.iap.check.config.list"
    }
}
