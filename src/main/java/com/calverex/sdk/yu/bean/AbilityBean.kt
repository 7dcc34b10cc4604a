/*
 * Pairs an abilityCode string with a flag for whether it is open.
 */
package com.calverex.sdk.yu.bean

data class AbilityBean(
    val abilityCode: String,
    val isOpen: Boolean,
)
