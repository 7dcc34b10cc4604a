package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.INumDp

/** Turns a number data point's value into the text shown for the card [uiBeanId]. */
interface IDpTranslateRule {
    fun translate(uiBeanId: String, data: INumDp, value: Int): String?
}
