/*
 * Picks an action result's icon and subtitle: for executors in scenarioV2BatchControlTypeArray,
 * both come from the device found by deviceId, otherwise from the action.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.constant.scenarioV2BatchControlTypeArray

internal fun ActionExecuteResult.getCloudIcon(): String? {
    return if (scenarioV2BatchControlTypeArray.contains(action.actionExecutor)) {
        // A null deviceId or an unknown device both fall back to the action's defaultIconUrl.
        deviceId?.let {
            DeviceUtil.getDevice(it)?.iconUrl
        } ?: action.defaultIconUrl
    } else {
        action.getCloudIcon()
    }
}

internal fun ActionExecuteResult.subtitle(context: Context): SpannableStringBuilder {
    return if (scenarioV2BatchControlTypeArray.contains(action.actionExecutor)) {
        SpannableStringBuilder().apply {
            val name = deviceId?.let { DeviceUtil.getDevice(it)?.name }
            if (!name.isNullOrEmpty()) {
                append(name)
            }
            // The separator is appended even when no device name was written, so the text can
            // start with " | ".
            if (!funcMultipleDPName.isNullOrEmpty()) {
                append(" | ")
                append(funcMultipleDPName)
            }
        }
    } else {
        action.subtitleV1(context)
    }
}
