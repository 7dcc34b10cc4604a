/*
 * Decides whether the device detail screen should open as a mini app, and opens it through the URL
 * router. isOpenMiniApp runs a fixed chain. A packaging flag can force it on, and a remote
 * demotion switch turns it off. Next a remote grayscale config is parsed and its Android blacklist
 * checked. Then the user's uid is matched against a whitelist, or hashed into a bucket from 0 to
 * 99 that is compared with the config's min and max. Both remote values come from the same
 * deviceBiz:deviceDetail page of the Tangram config service, with local defaults when the service
 * or key is absent.
 */
package com.calverex.smart.thingsmart_device_detail.api

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.core.os.bundleOf

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.sdk.user.model.IUser
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.tangram.api.ConfigValueGetter
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingsmart_device_detail.api.bean.AndroidBlackList
import com.calverex.smart.thingsmart_device_detail.api.bean.BlackListBean
import com.calverex.smart.thingsmart_device_detail.api.bean.DeviceDetailMiniGrayscaleTest
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.utils.ApplicationUtil
import com.calverex.stencil.utils.PadUtil

import java.security.MessageDigest

import kotlin.jvm.JvmStatic

object DeviceDetailMiniAppUtils {

    /**
     * Used only as the log tag for the messages below.
     */
    private const val DEVICE_DETAIL: String = "MiniGrayscaleUtils"

    /**
     * Fallback grayscale config when no remote value exists: buckets 0 through 10 inclusive, with
     * no whitelist or blacklist keys.
     */
    private const val DEVICE_DETAIL_CONFIG =
        "{\"min\": 0,\"max\": 10,\"uniqueCode\": \"entryyvaqnocapvsl1\"}"

    /*************判断是否开启小程序 start******************/
    private fun blackList(
        context: Context?,
        deviceInfo: DeviceDetailMiniGrayscaleTest?,
    ): Boolean {
        //黑名单判断
        val blackList: BlackListBean? = deviceInfo?.blackList
        // Returns true only when the config has an android section and the current device matches
        // it: each list that is non-empty must contain the device's value. Example: brand list
        // ["A"] with the other lists empty gives true for brand "A", and false at the first check
        // for brand "B". No config or no android section gives false here.
        val androidBlackList: AndroidBlackList = blackList?.android ?: return false
        androidBlackList?.let {
            //获取应用的版本名称
            var versionName: String = ApplicationUtil.getAppVersionName() ?: ""
            //获取 Android 系统的版本号
            val systemVersion = Build.VERSION.RELEASE
            //设备型号
            val model = Build.MODEL
            //品牌
            val brand = Build.BRAND
            //获取当前设备类型
            val type: String = if (PadUtil.isPadDevice()) "pad" else "phone"

            // Each check is skipped when its list is null or empty; otherwise a value not found in
            // the list ends the test with false.
            if (!androidBlackList.brand.isNullOrEmpty() && !androidBlackList.brand.contains(brand)) {
                return false
            }
            // Type entries are compared against "pad" or "phone", as chosen by PadUtil above.
            if (!androidBlackList.type.isNullOrEmpty() && !androidBlackList.type.contains(type)) {
                return false
            }
            if (!androidBlackList.model.isNullOrEmpty() && !androidBlackList.model.contains(model)) {
                return false
            }
            if (!androidBlackList.systemVersion.isNullOrEmpty() && !androidBlackList.systemVersion.contains(
                    systemVersion
                )
            ) {
                return false
            }
            // A null app version name is compared as an empty string.
            if (!androidBlackList.appVersion.isNullOrEmpty()) {
                if (!androidBlackList.appVersion.contains(versionName)) {
                    return false
                }
            }
            // An android section with every list empty also returns false. Only a section whose
            // non-empty lists all match returns true.
            if (androidBlackList.brand.isNullOrEmpty() &&
                androidBlackList.type.isNullOrEmpty() &&
                androidBlackList.model.isNullOrEmpty() &&
                androidBlackList.systemVersion.isNullOrEmpty() &&
                androidBlackList.appVersion.isNullOrEmpty()
            ) {
                return false
            }
        }
        // Reached only if no non-empty list rejected the device and at least one list was
        // non-empty.
        return true
    }

    /**
     * Reads the demotion switch. When the Tangram service or the page is missing, the result is
     * true, which makes isOpenMiniApp return false.
     */
    private fun getDemotionDeviceDetailMini(): Boolean {
        val tangramApiService =
            MicroServiceManager
                .getInstance()
                .findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        val page: ConfigValueGetter? = tangramApiService?.path("deviceBiz:deviceDetail")

        return page?.valueBoolean("demotionDeviceDetailMini", true) ?: true
    }

    /**
     * Parses the grayscale config from the same page, with DEVICE_DETAIL_CONFIG as the default. A
     * parse error is not caught here and reaches the try in isOpenMiniApp.
     */
    private fun getDeviceDetailMiniGrayscaleTest(): DeviceDetailMiniGrayscaleTest? {
        val tangramApiService =
            MicroServiceManager
                .getInstance()
                .findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?
        val page: ConfigValueGetter? = tangramApiService?.path("deviceBiz:deviceDetail")
        val value = page?.valueString(
            "deviceDetailMiniGrayscaleTest",
            DEVICE_DETAIL_CONFIG
        ) ?: DEVICE_DETAIL_CONFIG
        L.e(DEVICE_DETAIL, value)
        return JSON.parseObject(value, DeviceDetailMiniGrayscaleTest::class.java)
    }


    /**
     * 打开，进入小程序设备页面
     *
     * @param context
     * @param devId
     * @param groupId
     * @param extra
     */
    @JvmStatic
    fun gotoDeviceDetailMiniApp(
        context: Context?,
        devId: String?,
        groupId: Long = 0L,
        extra: Bundle? = null
    ) {
        //uniqueCode 为小程序标识，deviceId 为设备id
        val routerExtras = bundleOf(
            "uniqueCode" to "entryyvaqnocapvsl1",
            "deviceId" to devId
        )
        // groupId is always stored, even when 0. specificId takes the group for a positive groupId
        // and the device id otherwise: groupId 42 gives "42", and groupId 0 gives devId.
        routerExtras.putLong("groupId", groupId)
        if (groupId > 0) {
            routerExtras.putString("specificId", groupId.toString())
        } else {
            routerExtras.putString("specificId", devId)
        }

        routerExtras.putBundle("extra", extra)
        //miniAppTransition  动画效果
        routerExtras.putString("miniAppTransition", "right")
        // The miniApp route receives the whole bundle; nothing is returned to the caller.
        val builder = UrlRouter.makeBuilder(context, "miniApp", routerExtras)
        UrlRouter.execute(builder)
    }

    /**
     * 判断是否需要打开小程序
     *
     * @param context
     */
    @JvmStatic
    fun isOpenMiniApp(context: Context?): Boolean {
        // The order of checks matters: the packaging flag returns true before any remote config is
        // read, and the demotion switch is checked before the grayscale config is parsed.
        try {
            val resources = context?.resources
            // The local resource boolean is only the default for the PackConfig key, and it is
            // false when context or its resources are null.
            if (PackConfig.getBoolean(
                    "device_detail_mini_program",
                    context != null && resources != null && resources.getBoolean(R.bool.device_detail_mini_program)
                )
            ) {
                return true
            }

            if (getDemotionDeviceDetailMini()) {
                return false
            }

            L.i(DEVICE_DETAIL, "is demotion: ${getDemotionDeviceDetailMini()}")

            //小程序配置
            val deviceDetailMiniGrayscaleTest: DeviceDetailMiniGrayscaleTest? =
                getDeviceDetailMiniGrayscaleTest()

            //判断是否在黑名单
            if (blackList(context, deviceDetailMiniGrayscaleTest)) {
                return false
            }
            val plugin = PluginManager.service(IThingUserAggregationPlugin::class.java)
            val userCoreManager: IUser? = plugin?.userCoreManager
            val user: User? = userCoreManager?.user

            // With no logged-in user or no parsed config, control falls through to the final
            // return false.
            if (user != null && deviceDetailMiniGrayscaleTest != null) {
                //获取uid md5后的值
                val uidRange = md5ToInt(user.uid) % 100
                // uidRange is the last MD5 byte (0 to 255) modulo 100, so 0 to 99. For example, a
                // last byte of 110 gives bucket 10.
                L.i(DEVICE_DETAIL, "uid:${user.uid}, uid rang: $uidRange")
                //判断是否为白名单
                if (deviceDetailMiniGrayscaleTest.whiteList != null) {
                    // A whitelisted uid opens the mini app without the bucket check.
                    if (deviceDetailMiniGrayscaleTest.whiteList.contains(user.uid)) {
                        return true
                    }
                }
                //范围判断
                if (uidRange >= deviceDetailMiniGrayscaleTest.min) {
                    // Both bounds are inclusive: with the default min 0 and max 10, bucket 10
                    // opens and bucket 11 does not.
                    if (uidRange <= deviceDetailMiniGrayscaleTest.max) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also reached after any exception, so a failure in the checks above does not open the
        // mini app.
        return false
    }

    /**
     * Returns the last byte of the MD5 digest of the UTF-8 bytes of the input, as an unsigned
     * value from 0 to 255, or 0 if hashing throws.
     */
    private fun md5ToInt(inputString: String): Int {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val messageDigest = md.digest(inputString.toByteArray())
            // Masking with 0xFF turns the signed byte into 0 to 255; for example, byte -56 becomes
            // 200.
            messageDigest[messageDigest.size - 1].toInt() and 0xFF
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /*************判断是否开启小程序 end******************/

}
