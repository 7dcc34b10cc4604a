/*
 * Bean holding a batch upgrade's state, group, optional group-support flag, device list and
 * upgrade entries.
 */
package com.calverex.smart.device.ota.bean

import androidx.annotation.Keep
import com.calverex.smart.android.device.bean.UpgradeInfoBean

@Keep
data class BatchOtaDevListBean(
    val state: String,
    val group: String,
    val supportGroup: Boolean?,
    val deviceList: ArrayList<UpdateDev>,//列表
    val upgradeList: List<UpgradeInfoBean>,
)
