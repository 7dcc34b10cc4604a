/*
 * Top-level helpers for the activator UI: two pass-through calls to the user aggregation plugin's
 * common-config and domain managers, and a builder for the Wi-Fi input guide text. That text ends
 * in a clickable help phrase that asks CommonServiceManager for the help URL and then opens the
 * router help page.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme

/**
 * Looked up through PluginManager on first use only, and shared by every function in this file.
 */
private val mUserAggregationPlugin: IThingUserAggregationPlugin by lazy {
    PluginManager.service<IThingUserAggregationPlugin>(IThingUserAggregationPlugin::class.java)
}

/**
 * 获取云端配置的服务
 */
fun getCommonServices(callback: ICommonConfigCallback) {
    mUserAggregationPlugin.userCommonManager.getCommonServices(callback)
}

/**
 * 获取 Wi-Fi 输入引导文案，点击帮助文字跳转路由器设置帮助页面。
 * @return 返回带点击样式的文案
 */
fun getWifiGuideContent(): SpannableString {
    val first = getString(R.string.activator_wifi_input_des)

    val scanTips = first + " " + getString(R.string.config_wifi_set_router_help)
    // The span starts at the space before the help text. Example: a first string of 11 characters
    // and "Help" give "…Help " of length 17, so the span runs over indices 11 to 15, the space
    // plus "Help", and leaves out the trailing space.
    val start = first.length
    val spanStringTips = SpannableString(scanTips.trim() + " ")
    spanStringTips.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The help URL arrives through a callback, and the jump uses the application context
            // rather than the clicked view's context.
            CommonServiceManager.getHelpUrl { bean ->
                CommonServiceManager.jumpHelp(ThingSdk.getApplication(), bean.router_help)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Link text uses the ThingTheme m4 color instead of the default link color.
            ds.color = ThingTheme.m4
            //去掉下划线
            ds.isUnderlineText = false
        }
    }, start, spanStringTips.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

    return spanStringTips

}
/**
 * 根据业务编号和业务key取更多信息
 *
 * @param bizCode 业务编号
 * @param bizKey  业务key
 * @param callback  回调
 */
 fun queryDomainByBizCodeAndKey(
    bizCode: String, bizKey: String,
    callback: IQurryDomainCallback,
) {
    mUserAggregationPlugin.userDomainManager.queryDomainByBizCodeAndKey(bizCode, bizKey, callback)
}
