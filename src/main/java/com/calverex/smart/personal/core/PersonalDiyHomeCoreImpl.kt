/*
 * Keeps DIY home rendering settings in local preferences: each getter reads a fixed key and each
 * update writes that same key, so values survive restarts and are only as current as the last
 * update call. Feature availability is instead derived from PackConfig static values and, for
 * isSupportDiyHome, also from the whole-house service. The red-dot flag and the new-guide flag are
 * stored through ThingSecurityPreferenceGlobalUtil rather than PreferencesUtil.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.personal.core.api.IPersonalDiyHomeCore
import com.calverex.smart.thingpackconfig.PackConfig
import outline.ErrorLogHelper
import org.json.JSONObject

internal class PersonalDiyHomeCoreImpl : IPersonalDiyHomeCore {

    /**
     * 获取 DIY 渲染家庭设备数量限制
     */
    override fun getHomeDeviceLimit(): Map<String, String>? {
        // The value is the JSON text written by updateHomeDeviceLimit; a missing key returns null
        // without any parsing.
        val diyDeviceLimitstr = PreferencesUtil.getString("diyHome_device_limit", null)
        if (diyDeviceLimitstr != null) {
            val diyHomeDeviceLimitMap = JSON.parseObject<Any?>(
                diyDeviceLimitstr, MutableMap::class.java
            )
            // A parsed value that is not a map also yields null, just like a missing key.
            if (diyHomeDeviceLimitMap is Map<*, *>) {
                return diyHomeDeviceLimitMap as Map<String, String>
            }
        }
        return null
    }

    /**
     * 更新 DIY 渲染家庭设备数量限制
     */
    override fun updateHomeDeviceLimit(limit: Map<String, String>) {
        // fastjson turns the map into a JSON object whose text getHomeDeviceLimit later parses
        // back into a map.
        PreferencesUtil.set("diyHome_device_limit", JSON.toJSON(limit).toString())
    }

    /**
     * 获取专业模式商品购买链接
     */
    override fun getProModeGoodsUrl(): String {
        // Returns an empty string, not null, when no url has been stored.
        return PreferencesUtil.getString("diyHome_pro_goods_url", "")
    }

    /**
     * 更新专业模式商品购买链接
     */
    override fun updateProModeGoods(url: String) {
        PreferencesUtil.set("diyHome_pro_goods_url", url)
    }

    /**
     * 获取 DIY 渲染全屋页面卡片数量限制
     */
    override fun getWholeHomeCardLimit(): Int {
        // Falls back to 200 cards until setWholeHomeCardLimit stores a value.
        return PreferencesUtil.getInt("diyHome_whole_home_card_limit", 200)
    }

    /**
     * 更新 DIY 渲染全屋页面卡片数量限制
     */
    override fun setWholeHomeCardLimit(limit: Int) {
        PreferencesUtil.set("diyHome_whole_home_card_limit", limit)
    }

    /**
     * 获取 DIY 渲染全屋页面支持的卡片样式
     */
    override fun getWholeHomeSupportCardStyle(): JSONObject? {
        val styleStr = PreferencesUtil.getString(
            "diyHome_whole_home_support_card_style", null
        )
        // Missing text and empty text both return null and skip the JSONObject parse.
        if (styleStr == null || styleStr.isEmpty()) {
            return null
        }

        // Malformed text is logged under the DiyUtils tag and returned as null instead of throwing
        // to the caller.
        return try {
            JSONObject(styleStr)
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, StringBuilder("getWholeHomeSupportCardStyle parse error: "), "DiyUtils")
            null
        }
    }

    /**
     * 更新 DIY 渲染全屋页面支持的卡片样式
     */
    override fun setWholeHomeSupportCardStyle(supportCardStyle: String) {
        // Stored as given; a string that is not valid JSON only shows up as null when
        // getWholeHomeSupportCardStyle parses it.
        PreferencesUtil.set(
            "diyHome_whole_home_support_card_style", supportCardStyle
        )
    }

    /**
     * 更新 DiyHome 开关，保存为强制关闭标记（取反）
     *
     * @param isOpen
     */
    override fun updateDiyHomeSwitch(isOpen: Boolean) {
        // The same inverted value goes to both keys, so whichever key a reader uses, isOpen = true
        // reads back as false.
        PreferencesUtil.set("home_diy_home_force_close", !isOpen)
        PreferencesUtil.set("home_diy_home_force_close_new", !isOpen)
    }

    /**
     * 获取 DIY 渲染模式是否付费
     */
    override fun isPaid(): Boolean {
        return PreferencesUtil.getBoolean("diyHome_is_paid", false)
    }

    /**
     * 更新 DIY 渲染模式是否付费
     */
    override fun updatePaid(isPaid: Boolean) {
        PreferencesUtil.set("diyHome_is_paid", isPaid)
    }

    /**
     * 获取是否有房间页
     */
    override fun hasRoomTab(): Boolean {
        return PreferencesUtil.getBoolean("diyHome_room_page")
    }

    /**
     * 更新是否有房间页
     */
    override fun updateRoomTab(isopen: Boolean) {
        PreferencesUtil.set("diyHome_room_page", isopen)
    }

    /**
     * 更新 DIY 渲染模式是否添加设备至家庭
     */
    override fun updateAddDeviceToHome(isAddDeviceToHome: Boolean) {
        PreferencesUtil.set("diyHome_add_device_to_home", isAddDeviceToHome)
    }

    /**
     * 更新是否开启房间灯光快捷方式
     */
    override fun updateRoomLightShortcut(isLightShortcut: Boolean) {
        PreferencesUtil.set("diyHome_room_light_shortcut", isLightShortcut)
    }

    /**
     * 获取是否为全屋用户
     */
    override fun isHomeUser(): Boolean {
        return PreferencesUtil.getBoolean("diyHome_home_user", false)
    }

    /**
     * 更新是否为全屋用户
     */
    override fun updateHomeUser(isHomeUser: Boolean) {
        PreferencesUtil.set("diyHome_home_user", isHomeUser)
    }

    /**
     * 首页设备管理灰度
     */
    override fun isHomeDeviceManageGray(): Boolean {
        return PreferencesUtil.getBoolean("diyHome_home_device_manage_gray", false)
    }

    /**
     * 首页设备管理灰度，仅在尚未开启时写入
     */
    override fun setHomeDeviceManageGray(isGray: Boolean) {
        // Once true is stored it sticks: set(true) followed by set(false) leaves true, while a
        // stored false can still be overwritten.
        if (!isHomeDeviceManageGray()) {
            PreferencesUtil.set("diyHome_home_device_manage_gray", isGray)
        }
    }

    /**
     * 用户是否支持 diyHome 模式
     *
     * @return true-支持，false-不支持
     */
    override val isSupportDiyHome: Boolean
        get() {
            // A null service skips this check. Support is turned off here only when the service is
            // available and reports the room-group gray, before PackConfig is consulted.
            val wholeHouseService = (serviceOf(AbsWholeHouseService::class))
            if (wholeHouseService != null && wholeHouseService.isGrayDiyHomeOpenRoomGroup()) {
                return false
            }

            val diyHomeMode = PackConfig.staticValueString("diyHomeMode", "")
            // Support needs open_diyHome to be set and diyHomeMode to be "1" or "2". For example,
            // open with mode "0", an unknown mode, or the empty default all give false.
            if (PackConfig.staticValueBoolean("open_diyHome", false) && diyHomeMode != null) {
                when (diyHomeMode) {
                    "0" -> if (diyHomeMode == "0") return false
                    "1" -> if (diyHomeMode == "1") return true
                    "2" -> if (diyHomeMode == "2") return true
                    else -> return false
                }
            }
            return false
        }

    /**
     * 开启了 diyHome 且模式为 1 或 2 时，综合模式生效
     *
     * @return true-生效，false-不生效
     */
    override val isDiyMode: Boolean
        get() {
            val diyHomeMode = PackConfig.staticValueString("diyHomeMode", "")
            // Uses the same mode rules as isSupportDiyHome but without the whole-house check, so
            // it can be true while isSupportDiyHome is false.
            if (isOpenDiyHome && diyHomeMode != null) {
                when (diyHomeMode) {
                    "0" -> if (diyHomeMode == "0") return false
                    "1" -> if (diyHomeMode == "1") return true
                    "2" -> if (diyHomeMode == "2") return true
                }
            }
            return false
        }

    override val isOpenDiyHome: Boolean
        get() = PackConfig.staticValueBoolean("open_diyHome", false)

    override val isDiyHomeRedDotShow: Boolean
        get() {
            if (!isSupportDiyHome) {
                return false
            }
            // The stored flag means the dot has already been read: the dot keeps showing until
            // readDiyHomeRedDot stores true.
            return !ThingSecurityPreferenceGlobalUtil.getBoolean("diyHomeRedDotShow")
        }

    override fun readDiyHomeRedDot() {
        // For unsupported users the read flag is never written, which matches isDiyHomeRedDotShow
        // hiding the dot for them anyway.
        if (!isSupportDiyHome) {
            return
        }
        ThingSecurityPreferenceGlobalUtil.set("diyHomeRedDotShow", true)
    }

    /**
     * 更新 diyHome 新手引导显示状态
     *
     * @param isShow true-显示，false-隐藏
     */
    override fun updateHomeNewGuide(isShow: Boolean) {
        ThingSecurityPreferenceGlobalUtil.set("home_diy_home_new_guide", isShow)
    }

}
