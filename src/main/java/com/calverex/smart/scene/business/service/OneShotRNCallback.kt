/*
 * Wraps a Callback so success and failure are each forwarded to it at most once, and only when
 * isEnterFromRN is true; separate counters track each path, and hasCalled reports whether either
 * has fired.
 */
package com.calverex.smart.scene.business.service

import com.calverex.smart.android.common.utils.L

/**
 * <p>[OneShotRNCallback] RNCallback 只执行一次包装类
 */
open class OneShotRNCallback(
    override val actual: Callback,
    // 是否从RN首页进入RN流程
    override val isEnterFromRN: Boolean
) : RNCallback {
    /**
     * 被成功调用的次数
     */
    private var sucCalled = 0

    /**
     * 被失败调用的次数
     */
    private var failureCalled = 0

    /**
     * 单次调用成功 RN callback
     */
    private fun successOnce(vararg `object`: Any) {
        // A second success, or any success when isEnterFromRN is false, is logged as an error and
        // not forwarded; an earlier failure does not block a success.
        if (isEnterFromRN && sucCalled == 0) {
            actual.success(*`object`)
            sucCalled++
        } else {
            L.e(TAG,"OneShotRNCallback success called more than once")
        }
    }

    /**
     * 单次调用失败 RN callback
     */
    private fun failureOnce(vararg error: Any) {
        if(isEnterFromRN && failureCalled == 0) {
            actual.failure(*error)
            failureCalled++
        } else {
            L.e(TAG,"OneShotRNCallback failure called more than once")
        }
    }

    fun hasCalled(): Boolean {
        return sucCalled > 0 || failureCalled > 0
    }

    override fun success(vararg `object`: Any) {
        successOnce(*`object`)
    }

    override fun failure(vararg error: Any) {
        failureOnce(*error)
    }

    companion object {
        private const val TAG = "SceneRNRouterService_OneShotRNCallback"
    }
}
