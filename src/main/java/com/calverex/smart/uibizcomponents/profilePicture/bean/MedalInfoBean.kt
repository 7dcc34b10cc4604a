/*
 * Serializable pairing of achievement entries with an allCount that is not derived from the list
 * size.
 */
package com.calverex.smart.uibizcomponents.profilePicture.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MedalInfoBean(
    val achievementInfoList: List<AchievementInfo>,
    val allCount: Int
): Serializable
