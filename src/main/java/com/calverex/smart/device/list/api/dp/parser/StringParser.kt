/*
 * Pairs a string dp with its ui bean id, adding no members.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.IStringDp

class StringParser(
    data: IStringDp,
    uiBeanId: String,
) : BaseShortCutDataParser<Any?, IStringDp>(data, uiBeanId) {
    //放着一些dp-string类型的parser即可
}
