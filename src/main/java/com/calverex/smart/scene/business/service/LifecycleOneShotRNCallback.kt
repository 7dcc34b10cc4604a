/*
 * Extends the one-shot RN callback with cleanup tied to a LifecycleOwner. On construction it posts
 * to the UI thread to register a DefaultLifecycleObserver. When the owner is destroyed, the
 * observer drops the callback's entry from the shared callbackMap. It also clears the service's
 * temporary IR panel bean or scenario-library URL when the callback key equals the key the service
 * builds for this owner, and strips the key from the service's page-enter stack.
 */
package com.calverex.smart.scene.business.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv

/**
 * <p>[LifecycleOneShotRNCallback] RN callback 生命周期绑定类
 */
class LifecycleOneShotRNCallback(
    actual: Callback,
    isEnterFromRN: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val callbackMap: MutableMap<String, Callback>,
    private val key: String,
    private val service: SceneRNRouterService
) : OneShotRNCallback(actual, isEnterFromRN) {

    companion object {
        private const val TAG = "SceneRNRouterService_LifecycleOneShotRNCallback"

        private fun addLifecycleObserver(lifecycleOneShotRNCallback: LifecycleOneShotRNCallback) {
            lifecycleOneShotRNCallback.lifecycleOwner.lifecycle.addObserver(object :
                DefaultLifecycleObserver {

                override fun onDestroy(owner: LifecycleOwner) {
                    L.d(TAG, "LifecycleOneShotRNCallback onDestroy")
                    // Unregistering first means this handler runs once per owner, including on the
                    // early return below.
                    lifecycleOneShotRNCallback.lifecycleOwner.lifecycle.removeObserver(this)
                    // Returns early only when the entry is already gone and success or failure has
                    // fired; if the entry is gone but nothing fired, cleanup still runs, with a
                    // null removal result.
                    if (!lifecycleOneShotRNCallback.callbackMap.containsKey(lifecycleOneShotRNCallback.key)) {
                        if (lifecycleOneShotRNCallback.hasCalled()) {
                            // 已执行过了，直接返回
                            L.w(TAG, "callback key: ${lifecycleOneShotRNCallback.key} already consumed.")
                            return
                        }
                    }
                    val removeResult = lifecycleOneShotRNCallback.callbackMap.remove(
                        lifecycleOneShotRNCallback.key
                    )
                    L.i(TAG, "callback key: ${lifecycleOneShotRNCallback.key} removed when lifecycle owner destroyed, succeed? ${removeResult != null}")
                    // The owner's identity hash is the context id given to makeKeyWithContextId,
                    // so the checks below match only when this callback's key was built for this
                    // same owner.
                    val hashCode = System.identityHashCode(lifecycleOneShotRNCallback.lifecycleOwner)
                    // 如果 tmpIrPanelExtBean 所绑定的 activity 已经被销毁，将 tmpIrPanelExtBean 置为空
                    val irPanelKey = lifecycleOneShotRNCallback.service.makeKeyWithContextId(
                        "key_open_native_from_mini_router_openIRPanel",
                        hashCode
                    )

                    // Other keys, or an already null field, leave the service untouched.
                    if (lifecycleOneShotRNCallback.key == irPanelKey && lifecycleOneShotRNCallback.service.tmpIrPanelExtBean != null) {
                        lifecycleOneShotRNCallback.service.tmpIrPanelExtBean = null
                        L.i(
                            TAG,
                            "tmpIrPanelExtBean reset to null when biz owner destroyed."
                        )
                    }

                    // 如果 tmpScenarioLibJumpUrl 所绑定的 activity 已经被销毁，将 tmpScenarioLibJumpUrl 置为空
                    val scenarioLibKey = lifecycleOneShotRNCallback.service.makeKeyWithContextId(
                        "key_open_native_from_mini_router_lightLibraryFeature",
                        hashCode
                    )

                    if (lifecycleOneShotRNCallback.key == scenarioLibKey && lifecycleOneShotRNCallback.service.tmpScenarioLibJumpUrl != null) {
                        lifecycleOneShotRNCallback.service.tmpScenarioLibJumpUrl = null
                        L.i(
                            TAG,
                            "tmpScenarioLibJumpUrl reset to null when biz owner destroyed."
                        )
                    }

                    // 清除栈中的 key
                    removeResult?.let {
                        // Runs only when this handler actually removed the map entry; the
                        // iterator's remove drops every matching key while traversing.
                        val array = lifecycleOneShotRNCallback.service.rnPageEnterStack
                        val iterator = array.iterator()
                        while (iterator.hasNext()) {
                            val element = iterator.next()
                            if (element == lifecycleOneShotRNCallback.key) {
                                iterator.remove() // 删除当前元素
                                L.i(TAG, "pageStack key: $element removed.")
                            }
                        }
                    }
                }
            })
        }
    }

    init {
        // 在 UI 线程注册生命周期监听，owner 销毁时清理未消费的 callback 及相关临时数据
        ThreadEnv.ui().execute { addLifecycleObserver(this) }
    }

}
