/*
 * Declares the stored switches and limits of the DIY home mode. Most values come as a getter
 * paired with an update or set method. Some switches can only be written here, and some flags can
 * only be read.
 */
package com.calverex.smart.personal.core.api

import org.json.JSONObject

/** The DIY home mode's stored switches and limits. */
interface IPersonalDiyHomeCore {
    fun getHomeDeviceLimit(): Map<String, String>?
    fun updateHomeDeviceLimit(limit: Map<String, String>)
    fun getProModeGoodsUrl(): String
    fun updateProModeGoods(url: String)
    fun getWholeHomeCardLimit(): Int
    fun setWholeHomeCardLimit(limit: Int)
    /**
     * The style is set as a String but read back as a JSONObject, which may be null.
     */
    fun getWholeHomeSupportCardStyle(): JSONObject?
    fun setWholeHomeSupportCardStyle(supportCardStyle: String)
    fun updateDiyHomeSwitch(isOpen: Boolean)
    fun isPaid(): Boolean
    fun updatePaid(isPaid: Boolean)
    fun hasRoomTab(): Boolean
    fun updateRoomTab(isopen: Boolean)
    fun updateAddDeviceToHome(isAddDeviceToHome: Boolean)
    fun updateRoomLightShortcut(isLightShortcut: Boolean)
    fun isHomeUser(): Boolean
    fun updateHomeUser(isHomeUser: Boolean)
    fun isHomeDeviceManageGray(): Boolean
    fun setHomeDeviceManageGray(isGray: Boolean)
    /**
     * These four flags have no setters here. readDiyHomeRedDot is the only member that touches the
     * red dot.
     */
    val isSupportDiyHome: Boolean
    val isDiyMode: Boolean
    val isOpenDiyHome: Boolean
    val isDiyHomeRedDotShow: Boolean
    fun readDiyHomeRedDot()
    fun updateHomeNewGuide(isShow: Boolean)
}
