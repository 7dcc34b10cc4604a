package com.zenlanex.smart.gzlminiapp.core.api.lifecycle

/**
 * 监听 app 前后台切换的接口，包括横竖屏切换不会触发
 */
interface OnApplicationStatusChangedListener {
    /**
     * 从前台切入后台
     */
    fun onBackground()

    /**
     * 从后台切入前台
     */
    fun onForeground()
}
