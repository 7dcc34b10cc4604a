/*
 * Activates a device in the cloud by its uuid and relationId, with an optional pin and hotspot
 * name taken from the extensions. The result goes to DirectConnectionActivatorListener. Bad input
 * is reported as INVALID_PARAMETER in DIRECT_CONNECTION mode before any SDK call. stop cancels
 * nothing here: it only logs and calls proceedToNext.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.android.common.utils.ThingCommonUtil

class DirectConnectionActivator : BaseActiveUseCase() {

    override fun start(deviceActiveBuilder: ThingDeviceActiveBuilder) {
        // A null or empty uuid or a relationId of zero or less is rejected, and the builder's
        // listener gets the error.
        if (TextUtils.isEmpty(deviceActiveBuilder.uuid) || deviceActiveBuilder.relationId <= 0) {
            deviceActiveBuilder.listener.onActiveError(
                buildErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    ThingDeviceActiveModeEnum.DIRECT_CONNECTION
                )
            )
            return
        }
        // Defaults to an empty pin when the extensions hold no "pin" entry.
        var pin = ""
        if (null != deviceActiveBuilder.extensions && deviceActiveBuilder.extensions
                .containsKey("pin")
        ) {
            // The value is cast to String, so a non-String stored under "pin" throws here.
            pin = deviceActiveBuilder.extensions["pin"] as String
        }
        // The hotspot name follows the same rule: empty unless "hotspotName" is present, and it
        // must be a String.
        var apSsid = ""
        if (null != deviceActiveBuilder.extensions
            && deviceActiveBuilder.extensions.containsKey("hotspotName")
        ) {
            apSsid = deviceActiveBuilder.extensions["hotspotName"] as String
        }
        // The device's time zone offset and id go along with the fixed "homeGroup" argument, the
        // pin and the hotspot name.
        ThingActivatorDeviceCoreKit.getActivatorInstance().deviceCloudActivateWithPin(
            deviceActiveBuilder.uuid, "homeGroup", deviceActiveBuilder.relationId,
            TimeZoneUtils2.getTimeZoneOffset(), ThingCommonUtil.getTimeZoneId(), pin, apSsid,
            DirectConnectionActivatorListener(deviceActiveBuilder, this)
        )
    }

    /**
     * No SDK call is cancelled here, so a running cloud activation can still invoke the listener
     * after stop.
     */
    override fun stop() {
        logStepInfo("stop")
        proceedToNext()
    }
}
