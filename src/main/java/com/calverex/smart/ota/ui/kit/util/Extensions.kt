/*
 * Extension functions that summarize a device's list of firmware upgrade entries for the UI. They
 * produce a combined can-upgrade flag, the first warning text, the joined version text and one
 * overall status. toBriefBean calls all of these and the model's support check to fill an
 * UpgradeDevUIBean. getUpgradeStatus also reads the cached DeviceBean, so its result can differ
 * from the list alone.
 */
package com.calverex.smart.ota.ui.kit.util

import android.content.Context

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel

/**
 * 是否可以进行ota升级
 */
fun UpgradeDevListBean.UpgradeDeviceBean.canUpgrade(): Boolean {
    val list = upgradeList
    // A null or empty list means the device cannot be upgraded.
    if (list.isNullOrEmpty()) {
        return false
    }
    for (bean in list) {
        // Only an explicit true passes. A null or false canUpgrade on any entry makes the whole
        // device non-upgradable.
        if (bean.canUpgrade?.not() != false) {
            return false
        }
    }
    return true
}

/**
 * 提取第一个提醒信息
 */
fun UpgradeDevListBean.UpgradeDeviceBean.getFirstRemindTip(): String {
    // Takes the first entry whose canUpgrade is explicitly false. Its null remind becomes "",
    // which is non-null, so the search stops there. Entries with null or true canUpgrade are
    // skipped.
    return upgradeList?.firstNotNullOfOrNull { item ->
        if (item.canUpgrade?.not() == true) {
            item.remind ?: ""
        } else {
            null
        }
    } ?: ""
}

/**
 * 获取整个设备升级的整体升级状态
 */
fun UpgradeDevListBean.UpgradeDeviceBean.getUpgradeStatus(devId: String): Int {
    val deviceBean = DeviceUtils.getDeviceBean(devId)
    // A device-level otaUpgradeStatus of 2 overrides every firmware status below.
    val upgrading = if (deviceBean != null && null != deviceBean.deviceBizPropBean) {
        val otaUpgradeStatus = deviceBean.deviceBizPropBean.otaUpgradeStatus
        otaUpgradeStatus != null && otaUpgradeStatus == 2
    } else {
        null
    }

    // 按优先级依次判断各固件的状态
    return if (upgrading == true){
        2
    } else if (hasStatusOf(2) ||
        hasStatusOf(5)
    ) {
        2
    } else if (hasStatusOf(13)) {
        13
    } else if (hasStatusOf(100)) {
        100
    } else {
        1
    }
}

/**
 * 判断整体列表是否存在一个bean属性为指定的status
 */
fun UpgradeDevListBean.UpgradeDeviceBean.hasStatusOf(otaStatus: Int): Boolean {
    // A null or empty list never matches.
    if (!upgradeList.isNullOrEmpty()) {
        for (bean in upgradeList) {
            if (bean.upgradeStatus == otaStatus) {
                return true
            }
        }
    }
    return false
}

/**
 * 获取固件版本拼接字符串
 */
fun UpgradeDevListBean.UpgradeDeviceBean.getVersionTip(context: Context): String {
    val list = upgradeList
    if (list.isNullOrEmpty()) {
        return ""
    }

    // Each entry's version is formatted with the title resource, and a null version becomes "". A
    // space follows every item, so the result ends with a trailing space.
    return buildString {
        for (upgradeBean in list) {
            append(
                context.getString(
                R.string.thing_device_upgrade_firmware_version_title,
                    upgradeBean.version ?: ""
                )
            )
            append(" ")
        }
    }
}

//UpgradeBean的简单转化
fun UpgradeDevListBean.UpgradeDeviceBean.toBriefBean(
    context: Context,
    model: DevUpgradeListModel
): UpgradeDevUIBean {
    // Only the first entry's description is shown; an empty list gives "".
    val firstDesc = if (upgradeList?.isNotEmpty() == true) {
        upgradeList.first().desc ?: ""
    } else {
        ""
    }
    // The support check's result fills both isSupportUpdate (its flag) and isSortCanUpgrade (its
    // code).
    val checkResult = model.checkSupportUpgrade(devId, upgradeList)
    return UpgradeDevUIBean(
        devId = devId,
        devName = name,
        devIcon = icon,
        gwId = gwId,
        gwName = gwName,
        productId = productId,
        otaVersionInfo = getVersionTip(context),
        upgradeDesc = firstDesc,
        warningRemind = getFirstRemindTip(),
        canUpgrade = canUpgrade(),
        otaStatus = getUpgradeStatus(devId),
        isSupportUpdate = checkResult.isResult,
        isSortCanUpgrade = checkResult.code
    )
}

/**
 * ota status format transfer
 */
fun ThingDevUpgradeStatusBean.toStatusUIBean(): DevOtaStatusUIBean {
    return DevOtaStatusUIBean(
        status = status.status,
        devId = devId!!,
        null,
        firmwareType = firmwareType,
        errorCode = errorCode,
        errorMsg = errorMsg,
        cloudStatusText = statusText,
        isCloudError = isCloudError
    )
}

/**
 * Copies only these six fields; the id, name, icon, gateway and product fields of the receiver
 * stay unchanged.
 */
fun UpgradeDevUIBean.copyFrom(bean: UpgradeDevUIBean) {
    otaVersionInfo = bean.otaVersionInfo
    otaStatus = bean.otaStatus
    upgradeDesc = bean.upgradeDesc
    warningRemind = bean.warningRemind
    canUpgrade = bean.canUpgrade
    firmwareType = bean.firmwareType
}
