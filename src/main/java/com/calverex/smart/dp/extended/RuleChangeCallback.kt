package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.bean.DpTranslateRule

/** Hears the translate rules of a business id change after a capability query (ExtendedDpServiceImpl). */
interface RuleChangeCallback {
    fun onRuleChanged(bizId: String, old: DpTranslateRule?, new: DpTranslateRule?)

    fun onComplete(bizId: String)
}
