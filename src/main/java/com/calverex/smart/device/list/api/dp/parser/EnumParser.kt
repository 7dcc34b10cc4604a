/*
 * Finds where an enum dp's current value sits in its range, returning the first matching index or
 * -1 if none matches.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.IEnumDp

class EnumParser(
    data: IEnumDp,
    uiBeanId: String,
) : BaseShortCutDataParser<Any?, IEnumDp>(data, uiBeanId) {

    fun getIndex(): Int {
        data.getRange().forEachIndexed { index, s ->
            if (data.value == s) {
                return index
            }
        }
        return -1
    }
}
