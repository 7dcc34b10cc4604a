package com.zenlanex.smart.gzlminiapp.core.api.background

/**
 * Window background hooks; color is a hex string such as #FFFFFF.
 */
interface BackgroundProtocol {


    /**
     * 设置下拉背景字体、loading 图的样式
     *
     * @param textStyle
     */
    fun setBackgroundTextStyle(textStyle: String?)

    /**
     * 设置窗口的背景色
     *
     * @param color 十六进制的颜色，例如 #FFFFFF
     */
    fun setBackgroundColor(color: String?)
}
