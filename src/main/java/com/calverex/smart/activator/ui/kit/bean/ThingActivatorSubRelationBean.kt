/*
 * Pairs a numeric id with a display name for one sub relation.
 */
package com.calverex.smart.activator.ui.kit.bean

data class ThingActivatorSubRelationBean(
    val id: Long,
    val name: String,
)
