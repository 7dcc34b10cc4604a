package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * Every operation takes a VoidCallBack. The animated color variant also takes an AnimPropObject
 * and alterDuration, a function receiving an Int.
 */
interface NavigationBarProtocol {

    /**
     * 隐藏首页按钮
     */
    fun hideHomeButton(callback: VoidCallBack?)

    /**
     * 设置导航栏动画
     */
    fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?,
        alterDuration: ((Int) -> Unit)?
    )

    /**
     * 设置导航条颜色
     */
    fun setNavigationBarColor(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?,
    )

    /**
     * 隐藏导航条加载
     */
    fun hideNavigationBarLoading(callback: VoidCallBack?)

    /**
     * 设置导航条标题
     */
    fun setNavigationBarTitle(title: String?, callback: VoidCallBack?)

    /**
     * 显示导航条加载
     */
    fun showNavigationBarLoading(callback: VoidCallBack?)

}
