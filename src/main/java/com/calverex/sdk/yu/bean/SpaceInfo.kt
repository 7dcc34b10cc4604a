/*
 * Ties a spaceId to its SigMeshBean and a mutable, duplicate-free set of devIds strings.
 */
package com.calverex.sdk.yu.bean

import com.calverex.smart.sdk.bean.SigMeshBean

data class SpaceInfo(
    val spaceId: Long,
    val meshBean: SigMeshBean,
    val devIds: MutableSet<String>,
)
