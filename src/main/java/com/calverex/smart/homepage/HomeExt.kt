/*
 * Gives app-wide resource getters, home-activity getters backed by a process-global reference, and
 * DeviceBean helpers for the ext_module_in meta value and online state. injectMainActivity must
 * run before any getHome* call, and the reference is cleared when that activity is destroyed.
 */
package com.calverex.smart.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.common.ktx.getResDimen
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean

import unnamed.CoroutineStateGuard

var homeActivity: FragmentActivity ? = null
    private set

private fun checkHomeActivity() {
    homeActivity ?: run {
        CoroutineStateGuard.reportError("activity is null")
    }
}

fun Context.getActivity(): Activity? = resolveActivity()

fun getAppBoolean(res: Int) = res.getResBool()

fun getAppColor(res: Int) = MicroContext.getApplication().getColor(res)

/**
 * toInt truncates the dimension, so 12.7 becomes 12.
 */
fun getAppDimen(res: Int) = res.getResDimen().toInt()

fun getAppDrawable(res: Int): Drawable? = MicroContext.getApplication().getDrawable(res)

fun getAppPackageName(): String = MicroContext.getApplication().packageName

/**
 * 获取App的Resource
 */
fun getAppResource(): Resources = MicroContext.getApplication().resources

fun getAppString(res: Int) = res.getResString()

fun getAppString(res: Int, vararg args: Any?) = res.getResString(*args)

/**
 * 获取MainActivity返回boolean值
 */
fun getHomeBoolean(res: Int): Boolean {
    // Requires an injected activity that is not yet destroyed; checkHomeActivity reports when it
    // is missing.
    checkHomeActivity()
    return homeActivity!!.resources.getBoolean(res)
}

/**
 * 获取MainActivity的颜色值
 */
fun getHomeColor(res: Int): Int {
    checkHomeActivity()
    return homeActivity!!.getColor(res)
}

/**
 * 获取MainActivity的string
 */
fun getHomeString(res: Int): String {
    checkHomeActivity()
    return homeActivity!!.getString(res)
}

fun injectMainActivity(activity: FragmentActivity) {
    // Clearing the reference on destroy stops the global from keeping a dead activity.
    activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
        override fun onDestroy(owner: LifecycleOwner) {
            homeActivity = null
        }
    })
    homeActivity = activity
}

val DeviceBean.isBleXDevice: Boolean
    get() = this.meta?.let {
        // The return exits the getter: the result is true only for a non-null ext_module_in entry
        // in a non-null meta.
        return it["ext_module_in"] != null
    }?: false

/**
 * 设备 meta 中 ext_module_in 的值是否等于给定状态
 */
fun DeviceBean.isBleXDeviceWithStatus(status: Int): Boolean {
    return this.meta?.let {
        // Uses equals, so meta with ext_module_in 1 and status 1 gives true; a null meta gives
        // false.
        return it["ext_module_in"] == status
    }?:false
}

val DeviceBean.isDeviceOnline: Boolean
    get() {
        // 蓝牙设备设备在线解耦逻辑
        if (isBluetooth || isBleMesh || isBeacon) {
            if (isBleXDeviceWithStatus(1)) {
                return isOnline
            }
            if (productBean.hasWifi()) {
                if (isBlueMeshWifi) {
                    return isCloudOnline
                }
                return isOnline
            }
            return true
        }
        return isOnline
    }
