package com.calverex.smart.panel.common.guide

import androidx.annotation.Keep

/**
 * 新面板引导信息数据类
 */
@Keep
data class PanelGuideResp(
    /**引导类型，参见{@link PanelGuideResp.GUIDE_TYPE_IMAGE}、{@link PanelGuideResp.GUIDE_TYPE_VIDEO}、
     *                  {@link PanelGuideResp.GUIDE_TYPE_MINI_APP}、{@link PanelGuideResp.GUIDE_TYPE_MINI_WIDGET}
     *                  {@link PanelGuideResp.GUIDE_TYPE_WEB} */
    val type: Int?,
    /**触发类型，参见{@link PanelGuideResp.TRIGGER_FIRST_TIME}和{@link PanelGuideResp.TRIGGER_PERIOD}*/
    val triggerType: Int?,
    /**触发开始时间，非周期性触发为null*/
    val triggerStartTime: String?,
    /**触发结束时间，非周期性触发为null*/
    val triggerEndTime: String?,
    /**引导图片列表，type为{@link PanelGuideResp.GUIDE_TYPE_IMAGE}时有效*/
    val imageItemVo: List<ImageResp>?,
    /**引导视频url，type为{@link PanelGuideResp.GUIDE_TYPE_VIDEO}时有效*/
    val videoUrl: String?,
    /**视频类型引导对应图片跳转url，type为{@link PanelGuideResp.GUIDE_TYPE_VIDEO}且非所有情况下都没有跳转逻辑时为null*/
    val videoClickUrl: String?,
    /**视频类型引导对应面板h5 url，type为{@link PanelGuideResp.GUIDE_TYPE_VIDEO}且非所有情况下都没有跳转逻辑时为null*/
    val videoClickH5Url: String?,
    /**小程序url，type为{@link PanelGuideResp.GUIDE_TYPE_MINI_APP}或{@link PanelGuideResp.GUIDE_TYPE_MINI_WIDGET}时有效*/
    val miniProUrl: String?,
    /**h5 url，type为{@link PanelGuideResp.GUIDE_TYPE_WEB}时有效*/
    val h5Url: String?,
    /**引导耳面板显示类型，0-常规面板，1-全面板*/
    val screenType: Int? = 0,
) {
    /** <解析结果使用，非接口返回字段>是否显示，默认显示 (a body property, so that the JSON parser, which
     * fills the constructor's arguments and ignores Kotlin defaults, leaves it true)*/
    val isShow: Boolean = true

    /**
     * Only the field that matches type is meaningful. For example, when type is GUIDE_TYPE_IMAGE
     * only imageItemVo is used. A null or unknown type, triggerType or screenType matches none of
     * these constants. The screenType default applies only when the object is built in Kotlin
     * without that argument. isShow is a parse result and is never an interface field.
     */
    companion object {
        /**引导类型为图片*/
        const val GUIDE_TYPE_IMAGE = 0
        /**引导类型为视频*/
        const val GUIDE_TYPE_VIDEO = 1
        /**引导类型为小程序*/
        const val GUIDE_TYPE_MINI_APP = 2
        /**引导类型为面板小组件*/
        const val GUIDE_TYPE_MINI_WIDGET = 3
        /**引导类型为面板h5链接*/
        const val GUIDE_TYPE_WEB = 4

        /**引导触发为首次触发*/
        const val TRIGGER_FIRST_TIME = 0
        /**引导触发为周期性触发*/
        const val TRIGGER_PERIOD = 1

        /**常规面板，底板的上下左右预留安全区空白*/
        const val DISPLAY_NORMAL = 0
        /**全面板，有Native背景底板，且面板尺寸为全屏*/
        const val DISPLAY_FULLSCREEN = 1
    }
}
