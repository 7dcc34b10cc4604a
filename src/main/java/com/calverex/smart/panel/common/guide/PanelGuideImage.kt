package com.calverex.smart.panel.common.guide

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can go into a Bundle. Unlike ImageResp, imageUrl here can never be null.
 */
@Parcelize
data class PanelGuideImage(
    /**
     * 图片url
     */
    val imageUrl : String,
    /**
     * 图片跳转url，无跳转为{@code null}
     */
    val clickUrl : String?,
    /**
     * 面板h5链接url，用于动态面板小图标打开，无跳转为{@code null}
     */
    val h5Url : String?
) : Parcelable
