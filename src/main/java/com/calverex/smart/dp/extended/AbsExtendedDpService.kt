/*
 * Declares the contract for dp translation rules. Callers register RuleChangeCallback observers,
 * call queryCapability to request rules, and later read the rules by id and dp code or as one
 * collection. The range bounds of getMatterPercentDpTranslateRule default to 0.
 */
package com.calverex.smart.dp.extended

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.dp.extended.bean.DpTranslateRule

abstract class AbsExtendedDpService : MicroService() {
    abstract fun addObserver(callback: RuleChangeCallback)

    abstract fun removeObserver(callback: RuleChangeCallback)

    abstract fun queryCapability(dps: ArrayList<String>, bizId: String, bizType: String, relationId: Long)

    abstract fun getRuleById(id: String, dpCode: String): DpTranslateRule?

    /**
     * @param id 点位id
     * @param dpCode dp码
     * @param dpValmin Dp值的最小值
     * @param dpValmax Dp值的最大值
     * @return DpTranslateRule
     */
    abstract fun getMatterPercentDpTranslateRule(
        id: String,
        dpCode: String,
        dpValmin: Int = 0,
        dpValmax: Int = 0
    ): DpTranslateRule?

    abstract fun getAllRules(): MutableCollection<DpTranslateRule>
}
