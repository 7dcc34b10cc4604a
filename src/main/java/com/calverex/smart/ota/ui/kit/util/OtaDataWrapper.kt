/*
 * Turns lists of firmware upgrade records into user-facing text, size strings and yes/no decisions
 * for the upgrade screens. Most helpers select records by their integer upgradeStatus:
 * getTargetStatusFirmwares is the shared filter behind the "first ready", "total size" and
 * "firmware info" lookups, and the is* predicates group those same status codes into sets. Text
 * builders come in layers: the multi-firmware and span builders loop over the records and call the
 * per-record builders for each one. Error codes are mapped to string resources, with a fallback
 * chosen by the device's OTA method.
 */
package com.calverex.smart.ota.ui.kit.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import java.math.RoundingMode
import java.text.DecimalFormat

@SuppressLint("DefaultResStringNoneChinese,JavaChineseString")
object OtaDataWrapper {
    /**
     * Returns the remind text of the first record whose canUpgrade is explicitly false. Records
     * with a null canUpgrade are skipped, and an empty list or no blocking record gives "".
     */
    fun getCantUpgradeReason(upgradeInfos: List<UpgradeInfoBean>): String {
        for (upgradeBean in upgradeInfos) {
            if (upgradeBean.canUpgrade != null && !upgradeBean.canUpgrade) {
                return upgradeBean.remind ?: ""
            }
        }
        return ""
    }

    /**
     * The OTA method is looked up on every call, but it is only used in the else branch. A null
     * errorCode also falls to that branch.
     */
    fun getErrorTipByCode(context: Context, devId: String, errorCode: String?, errorMsg: String?): String {
        val ota = DeviceUtils.obtainOtaMethod(devId)
        val content = context.getString(com.calverex.smart.base.R.string.equipment_network_error)
        return when (errorCode) {
            "5002" -> {
                context.getString(R.string.thing_device_upgrade_ble_device_update_max)
            }

            "5003" -> {
                context.getString(com.calverex.smart.base.R.string.bluetooth_firmware_downloadfailure)
            }

            "5004" -> {
                // The server message is shown when present; otherwise the generic network error
                // text is shown.
                errorMsg ?: content
            }

            "5005" -> {
                context.getString(R.string.ota_wifi_signal_weak_tips)
            }

            "5006" -> {
                context.getString(R.string.ota_ble_device_disconnect_warning)
            }

            "5010" -> {
                context.getString(com.calverex.smart.base.R.string.bluetooth_firmware_upgradefailure)
            }

            "5011" -> {
                return errorMsg ?: content
            }

            "5012" -> {
                context.getString(
                    if (DeviceUtils.isWifiBleDevice(devId)) R.string.dualmode_equipment_network_error
                    else com.calverex.smart.base.R.string.equipment_network_error
                )
            }

            "5013" -> {
                // This code shows only the message passed in, and gives "" when that message is
                // null or empty.
                if (!TextUtils.isEmpty(errorMsg)) errorMsg!! else ""
            }

            "5014" -> {
                context.getString(R.string.bluemesh_please_open_bluetooth)
            }

            "5015" -> {
                // Only this exact marker in errorMsg selects the "sub-device update max" text. Any
                // other message, or none, falls back to the generic network error.
                if (!TextUtils.isEmpty(errorMsg) && TextUtils.equals(
                        "ZIGBEE_UPGRADE_ING_ALREADY",
                        errorMsg
                    )
                ) {
                    context.getString(R.string.thing_device_upgrade_sub_device_update_max)
                } else {
                    return content
                }
            }

            "5019" -> {
                context.getString(R.string.ota_batch_upgrade_failure_reason)
            }

            "5020" -> {
                context.getString(R.string.ble_multimode_ota_wifi_offline_tips)
            }

            "5021" -> {
                context.getString(R.string.ble_singlepoint_ota_limit_tips)
            }

            else -> {
                // Single-point BLE and beacon devices get the Bluetooth failure text; every other
                // OTA method gets the general firmware failure text.
                if (ota != SingleBleMethod && ota != BeaconMethod) {
                    context.getString(com.calverex.smart.base.R.string.firmware_upgrade_failure)
                } else {
                    context.getString(com.calverex.smart.base.R.string.bluetooth_firmware_upgradefailure)
                }
            }
        }
    }

    /**
     * Covers only the two warning codes that getErrorTipByCode also maps, with the same strings.
     * Any other code gives "".
     */
    fun getWarningTip(context: Context, code: String): String {
        return when (code) {
            "5020" -> {
                context.getString(R.string.ble_multimode_ota_wifi_offline_tips)
            }

            "5021" -> {
                context.getString(R.string.ble_singlepoint_ota_limit_tips)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * An empty list is not upgradable. A null canUpgrade counts as allowed, so only an explicit
     * false blocks the upgrade.
     */
    fun checkIfCanUpgrade(upgradeInfos: List<UpgradeInfoBean>): Boolean {
        if (upgradeInfos.isEmpty()) {
            return false
        }
        for (upgradeBean in upgradeInfos) {
            if (upgradeBean.canUpgrade != null && !upgradeBean.canUpgrade) {
                return false
            }
        }
        return true
    }

    fun extractFirmwareByType(source: List<UpgradeInfoBean>, type: Int): UpgradeInfoBean? =
        source.firstOrNull { it.type == type }

    fun getMultiFirmwaresUpgradingTip(
        context: Context,
        total: Int,
        upgradeInfos: List<UpgradeInfoBean>
    ): String {
        val builder = StringBuilder()
        for (upgradeInfoBean in upgradeInfos) {
            // Only statuses 1 and 2 produce text here, so other records add nothing to the result.
            if (upgradeInfoBean.upgradeStatus != 1 && upgradeInfoBean.upgradeStatus != 2) {
                continue
            }
            builder.append(getSingleFirmwareUpgradingTip(context, total, upgradeInfoBean))
        }
        return builder.toString()
    }

    fun getSingleFirmwareUpgradingTip(
        context: Context,
        total: Int,
        upgradeInfoBean: UpgradeInfoBean
    ): String {
        val builder = StringBuilder()
        builder.append(upgradeInfoBean.typeDesc + " ")
        builder.append(context.getString(R.string.ota_new_version))
        builder.append(":")
        // The version number is appended only when total is above 1. With a single firmware, the
        // label is followed by ":" and then the description.
        if (total > 1) {
            builder.append("V${upgradeInfoBean.version}")
        }
        builder.append("\n").append(upgradeInfoBean.desc).append("\n")
        return builder.toString()
    }

    fun getFirmwareTipSpanStringPair(
        context: Context,
        lastOne: Boolean,
        upgradeInfoBean: UpgradeInfoBean
    ): Pair<String, String> {
        // The header holds just the type description and a newline. It is returned as the second
        // value so the caller knows how many leading characters of the first value to make bold.
        val builder = StringBuilder()
        builder.append(upgradeInfoBean.typeDesc)
        builder.append("\n")
        val tempBuilder = StringBuilder()
        tempBuilder.append(builder.toString())
        tempBuilder.append(context.getString(com.calverex.smart.base.R.string.current_version))
        tempBuilder.append(":" + "V" + upgradeInfoBean.currentVersion)
        tempBuilder.append("\n")
        tempBuilder.append(context.getString(R.string.ota_new_version))
        tempBuilder.append(":" + "V" + upgradeInfoBean.version)
        tempBuilder.append("\n")
        tempBuilder.append(upgradeInfoBean.desc)
        // The last entry ends with one newline; earlier entries add a blank line to separate them
        // from the next one.
        if (lastOne) {
            tempBuilder.append("\n")
        } else {
            tempBuilder.append("\n\n")
        }
        return Pair(tempBuilder.toString(), builder.toString())
    }

    fun getFirmwaresUpgradeSpanStringBuilder(
        context: Context,
        total: Int,
        upgradeInfos: List<UpgradeInfoBean>
    ): SpannableStringBuilder {
        var totalNo = 0
        val spanBuilder = SpannableStringBuilder()
        for (info in upgradeInfos) {
            if (info.upgradeStatus != 1 && info.upgradeStatus != 2 && info.upgradeStatus != 13 && info.upgradeStatus != 100 && info.upgradeStatus != 14) {
                // 目前只处理这几种升级状态的固件信息,其他状态升级不支持
                continue
            }
            // totalNo counts only accepted records, so the entry is treated as last only when
            // total equals the number of accepted records, not the list size.
            totalNo++
            val tipForSingleFirmware =
                getFirmwareTipSpanStringPair(context, total == totalNo, info)
            // The bold span covers exactly the header of this entry, from where it starts in the
            // builder to the end of its type description and newline.
            val spanSBStart = spanBuilder.length
            spanBuilder.append(tipForSingleFirmware.first)
            spanBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                spanSBStart,
                spanSBStart + tipForSingleFirmware.second.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return spanBuilder
    }

    /**
     * Worked values: 512 gives "512B", 1536 gives 1.5 and formats as "1.50KB", and 2621440 gives
     * "2.50MB". DecimalFormat uses the default locale's decimal separator.
     */
    fun getFormatFileSize(fileSizeLong: Long): String {
        val units =
            if ((0L <= fileSizeLong && fileSizeLong < 1024L)) "${fileSizeLong}B"
            else {
                if ((fileSizeLong >= 1024L && fileSizeLong < 1048576L)) {
                    val kb = fileSizeLong.toDouble() / 1024
                    val df = DecimalFormat("#.00")
                    df.roundingMode = java.math.RoundingMode.HALF_UP
                    "${df.format(kb)}KB"
                } else {
                    // Values of 1048576 and above, and also negative values, reach this branch.
                    val mb = fileSizeLong.toDouble() / (1024 * 1024)
                    val df = DecimalFormat("#.00")
                    df.roundingMode = java.math.RoundingMode.HALF_UP
                    "${df.format(mb)}MB"
                }
            }
        return units;
    }

    fun getLatestVersionTips(
        upgradeInfos: List<UpgradeInfoBean>,
        secureVersion: String? = null
    ): String {
        val size = upgradeInfos.size
        val spanSb = StringBuilder()
        // With several records, each line reads "typeDesc: v<version>". Only the record found at
        // index 0 gets the secure version prefix.
        if (size > 1) {
            for (info in upgradeInfos) {
                val index = upgradeInfos.indexOf(info)
                val version =
                    if (index == 0) {
                        // For example, secureVersion "2.0" with currentVersion "1.3" gives
                        // "2.0(1.3)". A null or empty secureVersion leaves just "1.3".
                        if ((secureVersion?.isNotEmpty() == true)) {
                            "${secureVersion}" + "(" + "${info.currentVersion}" + ")"
                        } else {
                            "${info.currentVersion}"
                        }
                    } else {
                        "${info.currentVersion}"
                    }
                spanSb.append(info.typeDesc)
                spanSb.append(": v$version")
                spanSb.append("\n")
            }
        } else if (size == 1) {
            val info = upgradeInfos[0]
            val v = if (secureVersion?.isNotEmpty() == true) {
                "${secureVersion}" + "(" + "${info.currentVersion}" + ")"
            } else {
                "${info.currentVersion}"
            }
            // The single-record form drops typeDesc and uses a capital "V", for example
            // "V2.0(1.3)\n". An empty list returns "".
            spanSb.append("V$v").append("\n")
        }
        return spanSb.toString()
    }

    fun getReadyFirmwarePackagesTotalSize(upgradeInfos: List<UpgradeInfoBean>): String {
        // Statuses 1, 13, 100 and 14 count as ready packages. Their fileSize values are summed as
        // Long before formatting.
        val readyFirmwares =
            upgradeInfos.getTargetStatusFirmwares(1, 13, 100, 14)
        if (readyFirmwares.isNotEmpty()) {
            val totalSize = readyFirmwares.fold(0L) { r, next -> r + next.fileSize }
            return getFormatFileSize(totalSize)
        }
        return ""
    }

    fun getFirstReadyFirmware(upgradeInfos: List<UpgradeInfoBean>): UpgradeInfoBean? =
        getFirstTargetStatusFirmware(1, upgradeInfos)

    fun getFirmwareInfo(infos: List<UpgradeInfoBean>): UpgradeInfoBean? {
        // Returns the first match in list order, not the most important status. Records with any
        // of these six statuses qualify.
        val targetStatusFirmwares = infos.getTargetStatusFirmwares(1, 13, 100, 14, 2, 5)
        return targetStatusFirmwares.firstOrNull()
    }

    fun getFirstTargetStatusFirmware(status: Int, upgradeInfos: List<UpgradeInfoBean>): UpgradeInfoBean? {
        val targetStatusFirmwares = upgradeInfos.getTargetStatusFirmwares(status)
        return if (targetStatusFirmwares.isNotEmpty()) targetStatusFirmwares.first() else null
    }

    /**
     * Null or empty lists report false. Status 100 is not counted here, although the ready-size
     * and span helpers accept it.
     */
    fun List<UpgradeInfoBean>?.hasNewVersion(): Boolean {
        if (this != null && this.isNotEmpty()) {
            forEach {
                if (it.upgradeStatus == 1 ||
                    it.upgradeStatus == 2 ||
                    it.upgradeStatus == 13 ||
                    it.upgradeStatus == 14
                ) {
                    return true
                }
            }
        }
        return false
    }

    fun List<UpgradeDevUIBean>.hasPending(): Boolean {
        if (this.isEmpty()) {
            return false
        }
        // A list is pending when any item has otaStatus 13.
        return find { it.otaStatus == 13 } != null

    }

    fun isLowPowerDevType(upgradeInfos: List<UpgradeInfoBean>): Boolean {
        // Only the first record decides the result, because the loop returns on its first pass. An
        // empty list gives false.
        upgradeInfos.forEach {
            return it.devType == 1
        }
        return false
    }

    /**
     * Any record with a nonzero upgradeStatus and controlType 0 makes the result false. An empty
     * list stays true.
     */
    fun isControllable(upgradeInfos: List<UpgradeInfoBean>): Boolean {
        var ret = true
        for (it in upgradeInfos) {
            if (it.upgradeStatus != 0) {
                if (it.controlType == 0) {
                    ret = false
                    break
                }
            }
        }
        return ret
    }

    /**
     * This set contains isUpgrading's codes plus 100 and 13. isShowUpgrading is narrower still,
     * with only 2, 5 and 102.
     */
    fun isReadyUpgrading(upgradeStatus: Int): Boolean =
        upgradeStatus == 2 || upgradeStatus == 5 || upgradeStatus == 102 || upgradeStatus == 100 || upgradeStatus == 13 || upgradeStatus == 14

    fun isUpgrading(upgradeStatus: Int): Boolean =
        upgradeStatus == 2 || upgradeStatus == 5 || upgradeStatus == 102 || upgradeStatus == 14

    /**
     * Builds a new list that keeps the original order. Calling it with no status values returns an
     * empty list.
     */
    fun List<UpgradeInfoBean>.getTargetStatusFirmwares(vararg status: Int): List<UpgradeInfoBean> {
        val temp = arrayListOf<UpgradeInfoBean>()
        forEach { if (status.contains(it.upgradeStatus)) temp.add(it) }
        return temp
    }

    fun isShowUpgrading(upgradeStatus: Int) =
        upgradeStatus == 2 ||
                upgradeStatus == 5 ||
                upgradeStatus == 102

    /**
     * Accepts type 1, type 9 and types 10 through 19. The upper bound of 20 is excluded by until.
     */
    fun isBleSupportedFirmware(type: Int) =
        type == 1
                || type == 9
                || (type in 10 until 20)
}
