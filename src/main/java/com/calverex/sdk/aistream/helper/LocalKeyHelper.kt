/*
 * Maps a client type and device ID to an endpoint ID and to the credential used as its local key.
 */
package com.calverex.sdk.aistream.helper

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.util.ThingHighwayUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.interior.api.IThingDevicePlugin

object LocalKeyHelper {

    @JvmStatic
    fun getEndpointId(clientType: Int, deviceId: String?): String {
        // Only type 1 carries the device ID, so 1 and "abc" give "1_abc", while type 2 gives "2_".
        return if (clientType == 1) {
            "${clientType}_$deviceId"
        } else {
            "${clientType}_"
        }
    }

    @JvmStatic
    fun getLocalKey(clientType: Int, deviceId: String?): String? {
        // Type 2 uses the user's sid, type 3 uses the access token, and any other type uses the
        // cached device's localKey, or null when there is no device ID.
        if (clientType == 2) {
            val baseUser = PluginManager.service(IBaseUser::class.java)
            return baseUser?.sid
        } else if (clientType == 3) {
            return ThingHighwayUtil.getAccessToken()
        } else if (!TextUtils.isEmpty(deviceId)) {
            return PluginManager.service(IThingDevicePlugin::class.java).devListCacheManager.getDevRespBean(
                deviceId
            )?.localKey
        }
        return null
    }

}
