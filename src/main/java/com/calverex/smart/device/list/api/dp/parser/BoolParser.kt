/*
 * Adapts a boolean dp for shortcuts, exposing the display text for each of its two states keyed by
 * true and false.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.IBoolDp

class BoolParser(
    data: IBoolDp,
    uiBeanId: String,
) : BaseShortCutDataParser<Any?, IBoolDp>(data, uiBeanId) {

    /**
     * 提供true/false两种状态对应的展示文案
     */
    fun getSwitchStatus(): Map<Boolean, String> = mapOf(
        true to data.getDisplayMessageForStatus(true),
        false to data.getDisplayMessageForStatus(false)
    )
}
