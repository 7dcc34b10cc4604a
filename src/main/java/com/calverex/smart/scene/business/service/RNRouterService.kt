/*
 * Abstract micro-service that opens native pages from RN flows and returns results through stored
 * callbacks. A caller saves a callback under one of the companion keys with saveCallback, which
 * also sets isRNEnter. Later, callbackSuccess or callbackFailure removes that key's callback,
 * clears isRNEnter and invokes it, then asks the home service to clear the current edit scene.
 * Each abstract page opener takes an Activity, its parameters and an optional Callback.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.action.SceneAction

/**
 * RN和已有native功能交互
 */
@Deprecated("replace SceneRNRouterService")
abstract class RNRouterService : MicroService() {
    /**
     * Keys under which saveCallback stores a callback; callbackSuccess and callbackFailure must
     * pass the same key to find it.
     */
    companion object {
        /**
         * RN进入选择条件流程的key，回调用到
         */
        const val KEY_CREATE_CONDITION_ROUTER = "key_create_condition_router"

        /**
         * RN进入选择任务流程的key，回调用到
         */
        const val KEY_CREATE_ACTION_ROUTER = "key_create_action_router"

        /**
         * RN进入编辑条件流程的key，回调用到
         */
        const val KEY_EDIT_CONDITION_ROUTER = "key_edit_condition_router"

        /**
         * RN进入编辑任务流程的key，回调用到
         */
        const val KEY_EDIT_ACTION_ROUTER = "key_edit_action_router"

        /**
         * RN进入编辑前置条件流程的key，回调用到
         */
        const val KEY_PRECONDITION_ROUTER = "key_precondition_router"

        /**
         * RN无网关进入手动场景流程的key，回调用到
         */
        const val KEY_WITHOUT_GATEWAY_ROUTER = "key_without_gateway_router"

        /**
         * RN进入推荐自动化场景详情页流程的key，回调用到
         */
        const val KEY_RECOMMEND_DETAIL_ROUTER = "key_recommend_detail_router"

        /**
         * RN进入无gw设备手动场景配置的key，回调用到
         */
        const val KEY_MANUAL_STYLE_ROUTER = "key_manual_style_router"
    }

    //存储回调
    private val callbackMap: MutableMap<String, Callback?> = LinkedHashMap()

    //标记是否从rn进入native的页面流程，等待native页面回调成功或者失败
    var isRNEnter = false

    var tempActionList: List<SceneAction> = ArrayList()

    /**
     * 打开推荐自动化详情
     */
    abstract fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?)

    /**
     * 跳转条件编辑页面
     */
    abstract fun editCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?)


    /**
     * 跳转到添加条件页面
     */
    abstract fun createCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?)


    /**
     * 跳转到前置条件页面
     */
    abstract fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?)


    /**
     * 跳转到编辑任务页面
     */
    abstract fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)


    /**
     * 跳转到新建任务页面
     */
    abstract fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?)


    /**
     * 无网关设备手动场景创建任务
     */
    abstract fun createManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)


    /**
     * 无网关设备手动场景编辑任务
     */
    abstract fun editManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    /**
     * 无网关设备清空手动场景任务
     */
    abstract fun clearActionInDevWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    )

    /**
     * 选择颜色广播、电台
     */
    abstract fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?)

    /**
     * 用于场景设备主界面绑定sig-mesh设备
     */
    abstract fun bindSigMeshBtn(activity: Activity, param: String?, callback: Callback?)

    /**
     * Removes and returns the callback for key; isRNEnter is reset only when a non-null callback
     * is found, so a miss, or a key saved with a null callback, leaves the flag set.
     */
    private fun getCallback(key: String): Callback? {
        val callback = callbackMap[key]
        if (null != callback) {
            isRNEnter = false
            callbackMap.remove(key)
        }
        return callback
    }

    override fun onDestroy() {
        super.onDestroy()
        callbackMap.clear()
    }

    /**
     * 存储一次callback
     */
    fun saveCallback(key: String, callback: Callback?) {
        // One flag covers all keys: saving under a second key keeps it true, and delivering either
        // callback clears it, after which callbackSuccess and callbackFailure return early until
        // the next save.
        isRNEnter = true
        callbackMap.put(key, callback)
    }

    /**
     * 回调失败
     */
    fun callbackFailure(key: String, vararg arrays: Any) {
        // Without a pending RN entry nothing is invoked and the edit scene is not cleared.
        if (!isRNEnter) {
            return
        }
        getCallback(key)?.failure(*arrays)
        // Runs even when no callback was found under key, as long as isRNEnter was set.
        MicroServiceUtil.homeService?.clearCurEditScene(mBase)
    }

    /**
     * 回调成功
     */
    fun callbackSuccess(key: String, vararg arrays: Any) {
        if (!isRNEnter) {
            return
        }
        getCallback(key)?.success(*arrays)
        MicroServiceUtil.homeService?.clearCurEditScene(mBase)
    }

}
