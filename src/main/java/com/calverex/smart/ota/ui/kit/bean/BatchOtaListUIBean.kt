/*
 * Groups a home name with lists of device names and device IDs.
 */
package com.calverex.smart.ota.ui.kit.bean

data class BatchOtaListUIBean(
    val homeName: String,
    val devNameList: ArrayList<String>,
    val devIdList: ArrayList<String>
)
