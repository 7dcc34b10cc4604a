package com.calverex.smart.push.api

import android.content.pm.PackageManager
import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Which makers' push (and app store) channels this phone and the app's pack have: the makers'
 * service packages on the phone, and the app's keys for them in the pack config.
 */
object CheckPackageExistUtils {
    private fun keyEmpty(key: String) = PackConfig.getString(key, "").isEmpty()

    private fun packageExist(name: String) = try {
        MicroContext.getApplication().packageManager.getPackageInfo(name, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic fun vivoKeyEmpty() = keyEmpty("vivo_push_app_key")
    @JvmStatic fun vivoPackageExist() = packageExist("com.vivo.pushservice")
    @JvmStatic fun oppoKeyEmpty() = keyEmpty("oppo_push_app_key")
    @JvmStatic fun oppoPackageExist() = packageExist("com.coloros.mcs") || packageExist("com.heytap.mcs")
    @JvmStatic fun miAppIdEmpty() = keyEmpty("mi_push_app_id")
    @JvmStatic fun hwAppIdEmpty() = keyEmpty("hw_push_app_id")
    @JvmStatic fun honorAppIdEmpty() = keyEmpty("honor_push_app_id")
    @JvmStatic fun isHonorDevice() = OSPlatform.getPlatform() == "honor"
    /** Honor phones made before Android 11 still carry Huawei's push service. */
    @JvmStatic fun isHonorOldDevice() = isHonorDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
    @JvmStatic fun isHonorNewDevice() = isHonorDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
