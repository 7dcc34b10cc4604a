/*
 * Home list UI item that holds only a nullable recommended-scene id.
 */
package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

data class DeleteRecommendScene(
    val sceneId: String?
): IHomeUIItem
