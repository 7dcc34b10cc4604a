/*
 * Mode flags and charge link; PayProModeButtonCell uses isPaid to choose pay or recharge text.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.event

data class DiyModeData(
    var isShow: Boolean,
    var isOpen: Boolean,
    var isPaid: Boolean,
    var chargeUrl: String
)
