/*
 * Declares routing hooks that open the device-choice, condition-detail and action-detail screens
 * and close device choice, each launch taking its input from a bean in the bean package. Every
 * method has a default body returning PlugSceneResponse.UNPROCESSED, so an implementation
 * overrides only the hooks it handles and the rest keep returning that value.
 */
package com.calverex.smart.scene.edit.plug.api.device

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceActionDetailRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceChooseRouter
import com.calverex.smart.scene.edit.plug.api.device.bean.DeviceConditionDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * 跳转设备模版相关页面
 */
interface IPlugSceneDeviceRouter {

    /**
     * 跳转选择设备状态页面
     */
    fun launchDeviceChooseActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: DeviceChooseRouter
    ): PlugSceneResponse<Boolean> {
        // The launcher parameter defaults to null, so callers can omit it, while the param bean
        // carries the page input.
        return PlugSceneResponse.UNPROCESSED
    }


    /**
     * 跳转场景条件的设备状态详情
     */
    fun launchDeviceConditionDetailActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: DeviceConditionDetailRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 关闭选择设备
     */
    fun finishDeviceChoose(): PlugSceneResponse<Boolean> {
        // Takes no arguments, unlike the launch hooks, so it needs no Context.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转到动作设备状态详情
     */
    fun launchDeviceActionDetailActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: DeviceActionDetailRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }
}
