/*
 * Sealed row type wrapping either a GwNameUIBean or an UpgradeDevUIBean.
 */
package com.calverex.smart.ota.ui.kit.bean

sealed class DevUIItem {
    data class GwNameItem(val data: GwNameUIBean) : DevUIItem()
    data class UpgradeDevItem(val data: UpgradeDevUIBean) : DevUIItem()
}
