package com.calverex.smart.activator.ui.kit.bean

/**
 * Result of building a pop list: display items and a map from item id to its source data
 */
data class PopListBuildResult<T>(
    val uiItems: List<PopListItem>,
    val idToData: Map<String, T>
)
