/*
 * Pairs a light dp with its ui bean id, adding no behaviour.
 */
package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.dp.parser.api.ILightDp

class LightParser(
    data: ILightDp,
    uiBeanId: String,
) : BaseShortCutDataParser<Any?, ILightDp>(data, uiBeanId) {
}
