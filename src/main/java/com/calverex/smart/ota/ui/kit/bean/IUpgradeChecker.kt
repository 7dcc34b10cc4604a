package com.calverex.smart.ota.ui.kit.bean

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/** Checks before an upgrade starts (environment, connection, warnings); next runs once they pass. */
interface IUpgradeChecker {
    fun check(next: (() -> Unit)?)

    fun refreshData(devId: String, upgradeList: List<UpgradeInfoBean>)
}
