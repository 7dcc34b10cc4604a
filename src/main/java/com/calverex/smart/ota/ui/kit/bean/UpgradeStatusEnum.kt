package com.calverex.smart.ota.ui.kit.bean

/** A firmware's upgradeStatus as the cloud gives it (UpgradeInfoBean.upgradeStatus). */
enum class UpgradeStatusEnum(val status: Int) {
    NO_UPGRADE(0),
    NEW_VERSION(1),
    UPGRADING(2);

    companion object {
        @JvmStatic
        fun to(status: Int): UpgradeStatusEnum? = values().firstOrNull { it.status == status }
    }
}
