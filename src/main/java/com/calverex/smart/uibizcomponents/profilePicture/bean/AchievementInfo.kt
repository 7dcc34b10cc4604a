/*
 * Serializable achievement record: its name, icon, whether and when it was obtained, and an obtain
 * link and description that default to empty strings.
 */
package com.calverex.smart.uibizcomponents.profilePicture.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AchievementInfo(
    val code: String,
    val icon: String,
    val isObtain: Boolean,
    val name: String,
    val obtainTime: Long,
    val obtainUrl: String? = "",
    val obtainingDescribe: String? = "",
    val priorityInType: Int
): Serializable
