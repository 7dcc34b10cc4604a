package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/**
 * What a device's firmware list says as a whole, from each firmware's upgradeStatus (0 latest,
 * 1 new version, 2 upgrading, 5 waiting to be woken, 13 queued, 100 preparing) and upgradeType
 * (2 forced).
 */
object FirmwareUtils {
    private fun List<UpgradeInfoBean>?.any(status: Int) = this?.any { it.upgradeStatus == status } == true

    @JvmStatic
    fun isHardwareUpdatingByList(list: List<UpgradeInfoBean>?) = list.any(2)

    @JvmStatic
    fun hasHardwarePendingByList(list: List<UpgradeInfoBean>?) = list.any(13)

    @JvmStatic
    fun hasHardwareLoadingByList(list: List<UpgradeInfoBean>?) = list.any(100)

    @JvmStatic
    fun hasHardwareWaitForWaking(list: List<UpgradeInfoBean>?) = list.any(5)

    @JvmStatic
    fun hasHardwareUpdateByList(list: List<UpgradeInfoBean>?) = list.any(1)

    @JvmStatic
    fun isNoNewVersionByList(list: List<UpgradeInfoBean>?) = list.isNullOrEmpty() || list.all { it.upgradeStatus == 0 }

    /** A forced upgrade: a firmware with a new version whose upgrade type is 2. */
    @JvmStatic
    fun isHardwareForceByList(list: List<UpgradeInfoBean>?) =
        list?.any { it.upgradeStatus != 0 && it.upgradeType == 2 } == true
}
