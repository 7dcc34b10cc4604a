/*
 * Applies a getDpConfig reply to ExtendedDpServiceImpl. A failure is only logged. A success
 * replaces or removes rules in the shared map and tells the observers about each change with the
 * old and new rule. It then saves the whole map as JSON in preferences and finally calls
 * onComplete once.
 */
package com.calverex.smart.dp.extended

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.dp.extended.bean.DpCapability
import com.calverex.smart.dp.extended.bean.DpCapabilityEx
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.dp.extended.ext.logExtended

internal class RuleResultListener(private val impl: ExtendedDpServiceImpl) : Business.ResultListener<DpCapabilityEx> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: DpCapabilityEx?, apiName: String?) {
        logExtended("onFailure:${bizResponse?.errorMsg}")
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: DpCapabilityEx, apiName: String?) {
        logExtended("onSuccess:${bizResult.bizId}::${bizResult.vasInfo?.size}")
        // A null or empty vasInfo clears every capability listed by DpCapabilityEx.createAll for
        // this bizId and reports a null new rule for each.
        if (bizResult.vasInfo.isNullOrEmpty()) {
            val capabilities: Array<DpCapability> = DpCapabilityEx.createAll()
            for (it in capabilities) {
                val id = it.getId(bizResult.bizId)
                val old = impl.map.value.remove(id)
                for (o in impl.observers) {
                    o.onRuleChanged(bizResult.bizId, old, null)
                }
            }
        } else {
            bizResult.vasInfo?.forEach {
                val id = it.getId(bizResult.bizId)
                // A disabled ability becomes null, so its stored rule is removed and not replaced.
                val new: DpTranslateRule? = if (it.isAbilityEnabled) {
                    it.getRule(bizResult.bizId, id)
                } else {
                    null
                }
                val old = impl.map.value.remove(id)
                if (new != null) {
                    impl.map.value[id] = new
                }
                for (o in impl.observers) {
                    o.onRuleChanged(bizResult.bizId, old, new)
                }
            }
        }
        // This key string must equal KEY in ExtendedDpServiceImpl, because the map is reloaded
        // from there.
        PreferencesUtil.set("_ExtendedDpInfo_", JSON.toJSONString(impl.map.value))
        for (o in impl.observers) {
            o.onComplete(bizResult.bizId)
        }
    }
}
