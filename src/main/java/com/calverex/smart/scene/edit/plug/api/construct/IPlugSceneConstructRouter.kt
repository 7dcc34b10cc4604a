package com.calverex.smart.scene.edit.plug.api.construct

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.construct.bean.ConstructGuideRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.EffectivePeriodRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.IconStyleRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.SceneDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * 插件场景装修页面路由 Service
 */
interface IPlugSceneConstructRouter {

    /**
     * 跳转到场景生效时间页面
     */
    fun launchEffectivePeriodActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: EffectivePeriodRouter
    ): PlugSceneResponse<Boolean>

    /**
     * 跳转到图标样式设置页面
     */
    fun launchIconStyleActivity(
        context: Context,
        param: IconStyleRouter
    ): PlugSceneResponse<Boolean>

    /**
     * 跳转到装修指南页面
     */
    fun launchConstructGuideActivity(
        context: Context,
        param: ConstructGuideRouter
    ): PlugSceneResponse<Boolean>

    /**
     * 跳转到场景详情页面
     */
    fun launchSceneDetailActivity(
        context: Context,
        param: SceneDetailRouter
    ): PlugSceneResponse<Boolean>
}
