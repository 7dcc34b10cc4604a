package com.calverex.smart.device.list.api.bean.dp

/** How a temperature data point's scaled value is turned for display: rules applied in order. */
class DpTempFormula(val rules: List<Rule>?) {
    class Rule(val action: String, val value: Double)
}
