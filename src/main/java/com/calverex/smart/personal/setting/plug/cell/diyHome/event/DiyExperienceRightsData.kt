/*
 * Mutable holder for the experience-rights visibility flag, hint text and status string.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.event

data class DiyExperienceRightsData(
    var isShow: Boolean,
    var experienceHint: String,
    var experienceStatus: String
)
