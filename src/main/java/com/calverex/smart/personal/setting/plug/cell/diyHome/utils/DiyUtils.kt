package com.calverex.smart.personal.setting.plug.cell.diyHome.utils

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.core.bean.ProRightDataBean

/**
 * Reads the user's DIY home config (config codes with "1"/"0" or text values) and keeps the parts
 * that the rest of the app reads in PersonalCore's store.
 */
object DiyUtils {
    private const val EXPERIENCE_CLICKED = "diyHome_experience_clicked"

    private fun isOn(bean: DiyHomeDataBean?, code: String) = bean?.value(code) == "1"

    fun getDiyHomeSwitch(bean: DiyHomeDataBean?) = isOn(bean, "whole_home_mode")

    fun getRoomTab(bean: DiyHomeDataBean?) = isOn(bean, "whole_home_room_tab")

    fun getAddToHomeSwitch(bean: DiyHomeDataBean?) = isOn(bean, "whole_home_add_device_to_home")

    fun getLightShortcutSwitch(bean: DiyHomeDataBean?) = isOn(bean, "whole_home_room_light_shortcut")

    fun isPaid(bean: DiyHomeDataBean?) = isOn(bean, "whole_home_pro_paid")

    fun getBannerUrl(bean: DiyHomeDataBean?) = bean?.value("whole_home_banner_url").orEmpty()

    fun getBannerImgUrl(bean: DiyHomeDataBean?) = bean?.value("whole_home_banner_img").orEmpty()

    /** "0" the experience can be had, "1" it is being had; other values: it is over. */
    fun getExperienceStatus(bean: DiyHomeDataBean?) = bean?.value("whole_home_experience_status").orEmpty()

    fun getExperienceHint(bean: DiyHomeDataBean?) = bean?.value("whole_home_experience_hint").orEmpty()

    fun getProRightList(bean: DiyHomeDataBean?): List<ProRightDataBean> = bean?.proRightList.orEmpty()

    /** The banner shows while the pro mode's goods page is known. */
    fun isShowBanner() = PersonalCore.getProModeGoodsUrl().isNotEmpty()

    /** The experience tip shows while the experience can be had and the user has not taken it up yet. */
    fun isShowExperienceTip(bean: DiyHomeDataBean?) =
        getExperienceStatus(bean) == "0" && !PreferencesUtil.getBoolean(EXPERIENCE_CLICKED, false)

    fun updateExperienceClickStatus(clicked: Boolean) = PreferencesUtil.set(EXPERIENCE_CLICKED, clicked)

    fun isOpenDiyHome() = PersonalCore.isOpenDiyHome

    /** Keeps the loaded switches where the home page and the settings read them. */
    fun updateCache(bean: DiyHomeDataBean?) {
        bean ?: return
        PersonalCore.updateDiyHomeSwitch(getDiyHomeSwitch(bean))
        PersonalCore.updateRoomTab(getRoomTab(bean))
        PersonalCore.updateAddDeviceToHome(getAddToHomeSwitch(bean))
        PersonalCore.updateRoomLightShortcut(getLightShortcutSwitch(bean))
        PersonalCore.updatePaid(isPaid(bean))
        PersonalCore.updateProModeGoods(getBannerUrl(bean))
    }
}
