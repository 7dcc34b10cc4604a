package com.zenlanex.smart.gzlminiapp.core.api.container

import android.os.Bundle

/**
 * Controls the container's chrome: capsule menu, task board, title bar and red dot. The reset
 * methods take untyped lists that may be null. getCurrentPageId never returns null, but
 * currentBundle may be null.
 */
interface IContainerView {
    /**
     * 隐藏自定义小程序即将加载回调
     */
    fun hideCustomMiniAppPageLoading()

    /**
     * 显示任务面板
     */
    fun showBoard()
    /**
     * 隐藏其胶囊菜单任务按钮
     */
    fun hideMenuButton()

    /**
     * 显示其胶囊菜单任务按钮
     */
    fun showMenuButton()

    /**
     * 重置小程序内部默认胶囊菜单
     */
    fun resetSystemMenus(autoRefresh: Boolean, systemMenuList: List<*>?)

    /**
     * 重置小程序任务面板数据
     */
    fun resetBordMenus(autoRefresh: Boolean, boardMenuList: List<*>?)

    /**
     * 隐藏小程序标题栏
     */
    fun hideStatusBar()

    /**
     * 显示小程序标题栏
     */
    fun showStatusBar()

    /**
     * 显示小程序任务按钮右上角红点
     */
    fun showRedBot(path: String?, queryJson: Boolean)

    /**
     * 隐藏小程序任务按钮右上角红点
     */
    fun hideRedBot(path: String?, queryJson: Boolean)

    /**
     * 设置小程序跳转页面的背景色
     */
    fun setMiniAppPageBackground(background: String, isNotificationBarDark: Boolean)

    /**
     * currentPage
     */
    fun getCurrentPageId(): String

    /**
     * current page bundle
     */
    val currentBundle: Bundle?
}
