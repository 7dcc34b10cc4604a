/*
 * Mutable visibility and on/off pair for a DIY home sub-switch.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.event

data class DiyModeSubData(
        var isShow: Boolean,
        var isOpen: Boolean
)
