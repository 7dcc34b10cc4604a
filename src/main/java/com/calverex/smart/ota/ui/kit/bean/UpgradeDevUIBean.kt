package com.calverex.smart.ota.ui.kit.bean

/**
 * One device row of the firmware upgrade list. The status and display fields are var, so a status
 * report updates the row in place (copyFrom); select is the row's check box: 0 cannot be selected,
 * 1 not selected, 2 selected.
 */
data class UpgradeDevUIBean(
    val devId: String,
    val devName: String?,
    val devIcon: String?,
    val gwId: String?,
    val gwName: String?,
    val productId: String?,
    var otaVersionInfo: String,
    var upgradeDesc: String,
    var warningRemind: String,
    var canUpgrade: Boolean,
    var otaStatus: Int,
    val isSupportUpdate: Boolean,
    /** The code of the reason the device cannot be upgraded here (OtaDataWrapper.getWarningTip). */
    val isSortCanUpgrade: String?,
    var firmwareType: Int = -1,
    @JvmField var select: Int = 1
) {
    val notSupportedError: String? get() = isSortCanUpgrade

    fun isSelect(): Int = select

    fun setSelect(select: Int) {
        this.select = select
    }
}
