package com.calverex.smart.scene.edit.plug.api.action

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ChooseActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.DelayActionRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.LinkageTypeListRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.MessagePushRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * Every method has a default body returning PlugSceneResponse.UNPROCESSED. An implementation
 * overrides only the pages it actually launches, and calls it leaves alone report UNPROCESSED.
 */
interface IPlugSceneActionRouter {

    /**
     * 跳转至选择联动页面.此接口仅用于调用选择联动设备页面
     *
     * @param param:ChooseActionRouter 联动类型的相关数据 [ChooseActionRouter]
     * @param resultLauncher: 页面返回结果 [ActivityResultLauncher<Intent>]
     * @param context: 跳转所需要的上下文 [Context]
     * @return PlugSceneResponse<Boolean> 页面跳转结果
     */
    fun launchChooseLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ChooseActionRouter
    ) : PlugSceneResponse<Boolean> {
        // Because resultLauncher has a default but param does not, Kotlin callers that omit
        // resultLauncher must pass param by name. Java callers must supply all three arguments,
        // since there is no @JvmOverloads.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转至延迟相关页面.此接口仅用于调用延迟相关页面
     *
     * @param param:DelayActionRouter 延迟类型的相关数据 [DelayActionRouter]
     * @param resultLauncher: 页面返回结果 [ActivityResultLauncher<Intent>]
     * @param context: 跳转所需要的上下文 [Context]
     * @return PlugSceneResponse<Boolean> 页面跳转结果
     */
    fun launchDelayActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: DelayActionRouter
    ) : PlugSceneResponse<Boolean> {
        // Without an override, no delay page is launched and the call returns UNPROCESSED.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转至联动设备列表页面.此接口仅用于调用联动设备列表页面
     *
     * @param param:LinkageTypeListRouter 联动页面及其相关数据 [LinkageTypeListRouter]
     * @param resultLauncher: 页面返回结果 [ActivityResultLauncher<Intent>]
     * @param context: 跳转所需要的上下文 [Context]
     * @return PlugSceneResponse<Boolean> 页面跳转结果
     */
    fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: LinkageTypeListRouter
    ) : PlugSceneResponse<Boolean> {
        // Without an override, no linkage list page is launched and the call returns UNPROCESSED.
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * 跳转至联动消息推送页面.此接口仅用于调用联动消息推送页面
     *
     * @param param:MessagePushRouter 消息推送页面及其相关数据 [MessagePushRouter]
     * @param resultLauncher: 页面返回结果 [ActivityResultLauncher<Intent>]
     * @param context: 跳转所需要的上下文 [Context]
     * @return PlugSceneResponse<Boolean> 页面跳转结果
     */
    fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: MessagePushRouter
    ) : PlugSceneResponse<Boolean> {
        // Without an override, no message push page is launched and the call returns UNPROCESSED.
        return PlugSceneResponse.UNPROCESSED
    }

}
