package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.IDpParser

/**
 * Wraps a dp parser together with the ui bean id it belongs to.
 */
abstract class BaseShortCutDataParser<D, T: IDpParser<D>>(
    val data: T,
    /**
     * e.g., mapping id[in component] to dp code[in device]
     */
    val uiBeanId: String
) {

    /**
     * Title comes from the wrapped dp parser, not from uiBeanId.
     */
    fun getTitle(): String = data.displayTitle
}
