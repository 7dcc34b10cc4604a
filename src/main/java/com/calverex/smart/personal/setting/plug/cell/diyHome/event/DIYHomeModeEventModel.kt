/*
 * Bundles the DIY home mode data delivered in one bus event. PayProModeButtonCell reads
 * diyMode.isPaid from it to choose its button text.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.event

import com.calverex.smart.personal.core.bean.ProRightDataBean

data class DIYHomeModeEventModel(
    var bannerData: BannerData,
    var diyMode: DiyModeData,
    var diyModeAddHome: DiyModeSubData,
    var diyModeQuickControl: DiyModeSubData,
    var diyExperienceRightsData: DiyExperienceRightsData,
    var diyModeRoomTab: DiyModeSubData,
    var proRightList: List<ProRightDataBean>,
)
