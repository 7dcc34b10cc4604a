/*
 * Wraps a numeric dp and translates values through a rule that can be replaced. translate passes
 * the ui bean id, the dp and the value to the rule, and yields null while no rule is set.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.extended.MessageTranslator
import com.calverex.smart.dp.parser.api.INumDp

class NumParser(
    data: INumDp,
    uiBeanId: String,
    rule: IDpTranslateRule?
) : BaseShortCutDataParser<Any?, INumDp>(data, uiBeanId), MessageTranslator {

    private var rule: IDpTranslateRule? = rule

    fun setRule(rule: IDpTranslateRule?) {
        this.rule = rule
    }

    override fun translate(value: Int): String? {
        return rule?.translate(uiBeanId, data, value)
    }
}
