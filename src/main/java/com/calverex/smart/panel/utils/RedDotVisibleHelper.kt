package com.calverex.smart.panel.utils

import com.alibaba.fastjson.JSON
import com.calverex.sdk.blelib.utils.StringUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.constants.PreferenceConstants
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Decides whether the red dot is shown for the product of the device in deviceId. The stored
 * preference is JSON that maps a user id to an array of product ids; a product listed under the
 * user hides the dot. deviceId must be set before currentPidRedDotStatus is read, and an unknown
 * device gives false.
 */
object RedDotVisibleHelper {
    private var sUID = ""

    var deviceId = ""

    /**
     * The red dot is shown unless the product id is recorded for the user.
     */
    val currentPidRedDotStatus: Boolean
        get() {
            val deviceBean = deviceInfo ?: return false
            return getCurrentPidRedDotStatus(
                PreferenceConstants.redDotShow,
                getSUID(), deviceBean.productId
            )
        }

    @JvmStatic
    fun getCurrentPidRedDotStatus(name: String, uid: String, pid: String): Boolean {
        val js = PreferencesUtil.getString(name, "")
        // No stored data means nothing is recorded yet, so the dot is shown.
        if (StringUtils.isBlank(js)) {
            return true
        }
        val jsonObject = JSON.parseObject(js)
        val uidArray = jsonObject.getJSONArray(uid)
        // A user with no array, or an array without this pid, shows the dot.
        return uidArray?.contains(pid) != true
    }

    private val deviceInfo: DeviceBean?
        get() = ThingHomeSdk.getDataInstance().getDeviceBean(
            deviceId
        )

    fun setSUID(sUID: String) {
        this.sUID = sUID
    }

    /**
     * Returns the current user's uid only when it differs from the uid saved by setSUID, and
     * returns empty otherwise or when no user service exists. For example, with "u1" saved and
     * "u1" logged in, the lookup key is "".
     */
    fun getSUID(): String {
        var userid = ""
        val userInstance: IBaseUser? =
            PluginManager.service(IBaseUser::class.java)
        userInstance?.let {
            if (sUID != it.uid) {
                userid = it.uid
            }
        }
        return userid
    }
}
