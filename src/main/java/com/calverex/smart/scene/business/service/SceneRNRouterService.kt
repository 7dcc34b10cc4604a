/*
 * Stores result callbacks for pages opened from the RN layer, delivers each one at most once, and
 * tracks which activities are attached. saveCallback or saveV2LifecycleCallback wraps a Callback
 * under a string key, records the key on rnPageEnterStack and sets isRNEnter. Later,
 * callbackSuccess, callbackFailure and their variants decide whether the request came from RN,
 * deliver through peekCallback (which drops the entry and its stack record) and may clear the edit
 * scene. attachContext and detachContext keep an ordered record of activities by identity hash
 * under attachedContextLock, and an activity is removed when its lifecycle reports ON_DESTROY.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import android.os.Bundle
import android.util.SparseIntArray
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.IrPanelExtBean
import java.util.Stack

/**
 * The page-opening methods return nothing, so anything they produce must come back through the
 * Callback they receive; the concrete members below hold and fire such callbacks.
 */
abstract class SceneRNRouterService : MicroService() {
    abstract fun openNativeFromMini(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?)

    abstract fun createCondition(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun editCondition(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun createAction(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun editAction(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun selectRooms(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun showColorDialog(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun saveIrAction(activity: Activity, bundle: Bundle, callback: Callback?)

    abstract fun openPreConditionPage(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun selectPreCondition(activity: Activity, param: Map<String, Any?>?, callback: Callback?)

    abstract fun createManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    abstract fun editManualWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    abstract fun bindSigMeshBtn(activity: Activity, param: String?, callback: Callback?)

    abstract fun clearActionInDevWithoutGateway(activity: Activity, param: String?, callback: Callback?)

    companion object {
        private const val TAG = "SceneRNRouterService"

        const val KEY_OPEN_NATIVE_FROM_MINI_ROUTER = "key_open_native_from_mini_router"
        const val KEY_RECOMMEND_DETAIL_ROUTER = "key_recommend_detail_router"
        const val KEY_CREATE_CONDITION_ROUTER = "key_create_condition_router"
        const val KEY_EDIT_CONDITION_ROUTER = "key_edit_condition_router"
        const val KEY_CREATE_ACTION_ROUTER = "key_create_action_router"
        const val KEY_EDIT_ACTION_ROUTER = "key_edit_action_router"
        const val KEY_SELECT_PRECONDITION_ROUTER = "key_select_precondition_router"
        const val KEY_PRECONDITION_ROUTER = "key_precondition_router"
        const val KEY_MANUAL_STYLE_ROUTER = "key_manual_style_router"
        const val KEY_SELECT_PLACEMENT_ROUTER = "key_select_placement_router"
        const val KEY_WITHOUT_GATEWAY_ROUTER = "key_without_gateway_router"
    }

    var tmpIrPanelExtBean: IrPanelExtBean? = null

    var tmpActionList: List<SceneAction> = ArrayList()

    var tmpScenarioLibJumpUrl: String? = null

    /**
     * if getting into RN env at present
     *
     * @deprecated use rnPageEnterStack instead
     */
    @Deprecated("use rnPageEnterStack instead", ReplaceWith("rnPageEnterStack"))
    var isRNEnter = false

    /**
     * Enter chain of the saved callback keys.
     */
    var rnPageEnterStack = Stack<String>()

    /**
     * Saved callbacks by key; values may be instances of [OneShotRNCallback].
     */
    private val callbackMap = mutableMapOf<String, Callback>()


    /**
     * Array of contextId to which the value is hash code of [java.lang.System.identityHashCode].
     */
    private val attachedContext = SparseIntArray()
    /**
     * Only attachedContext is read or written under this lock; callbackMap, rnPageEnterStack and
     * isRNEnter are used without it.
     */
    private val attachedContextLock = Any()

    /**
     * SparseIntArray keeps its keys sorted ascending, and attachContext gives each new activity a
     * key one above the current largest. The last key therefore belongs to the most recently
     * attached activity still present: with {0:A, 2:C} this returns C's identity hash. An empty
     * array logs an error and yields null.
     */
    private fun findLastIndexContextId(): Int? = synchronized(attachedContextLock) {
        if (attachedContext.size() == 0) {
            L.e(TAG, "No associated context!!! Did you forget to call attachContext?")
            return null
        }
        val lastIndExist = attachedContext.keyAt(attachedContext.size() - 1)
        return attachedContext.get(lastIndExist)
    }

    /**
     * Uses the same ordering as findLastIndexContextId but goes one step back: with {0:A, 1:B,
     * 2:C} it returns B's identity hash, and with fewer than two entries it returns null.
     */
    fun findPrevIndexContextId(): Int? = synchronized(attachedContextLock) {
        if (attachedContext.size() < 2) {
            L.e(TAG, "No associated previous context!!! attachedContext.size: ${attachedContext.size()}")
            return null
        }
        val secondLastIndExist = attachedContext.keyAt(attachedContext.size() - 2)
        return attachedContext.get(secondLastIndExist)
    }

    private fun getCallback(contextId: String): Callback? = callbackMap[contextId]

    /**
     * When a callback exists, this clears isRNEnter for every key, deletes the map entry and
     * removes the latest occurrence of the key from rnPageEnterStack, so a stack [A, B, A] becomes
     * [A, B] for key A. The callback is returned only after removal, so a new callback saved under
     * the same key inside its success or failure handler is kept. With no entry, nothing changes
     * and null is returned.
     */
    private fun peekCallback(contextId: String): Callback? = getCallback(contextId)?.also {
        isRNEnter = false
        val removedCallback = callbackMap.remove(contextId)
        if (removedCallback != null) {
            // Removes the latest entry of this key for each removed callback, wherever it sits.
            rnPageEnterStack.lastIndexOf(contextId).takeIf { it >= 0 }?.let { rnPageEnterStack.removeAt(it) }
        }
        val removedSuc = removedCallback != null
        val stackSize = rnPageEnterStack.size
        val mapKeys: MutableSet<String> = callbackMap.keys
        L.i(TAG, "peekCallback suc, key = $contextId" +
                " was present in the map? $removedSuc, callback = $removedCallback" +
                ", rnPageEnterStack.size = $stackSize, map.keys: $mapKeys"
        )
    }

    /**
     * A null callback is ignored: nothing is stored, pushed or flagged. Otherwise the wrapped
     * callback replaces any earlier one under the key. The key is pushed only if it differs from
     * the top, so saving A, A, B, A leaves the stack [A, B, A].
     */
    fun saveCallback(key: String, callback: Callback?) {
        callback?.also {
            isRNEnter = true
            val prevCallback = callbackMap.put(key, OneShotRNCallback(it, true))
            // push when empty or different from the top one
            if (rnPageEnterStack.isEmpty() || key != rnPageEnterStack.peek()) {
                rnPageEnterStack.push(key)
            }
            L.i(TAG,
                "saveCallback suc, key = $key" +
                        " was not present in the map? ${prevCallback == null}, rnPageEnterStack.size = ${rnPageEnterStack.size}" +
                        ", map.keys: ${callbackMap.keys}"
            )
        }
    }

    /**
     * Saves a callback bound to the activity's lifecycle; other activities
     * fall back to [saveCallback].
     */
    fun saveV2LifecycleCallback(key: String, activity: Activity, callback: Callback?) {
        if (activity is AppCompatActivity) {
            callback?.also {
                isRNEnter = true
                // Unlike saveCallback's wrapper, this one receives the activity together with
                // callbackMap, the key and this service; the map update and the stack push rule
                // are otherwise the same.
                val prevCallback = callbackMap.put(
                    key,
                    LifecycleOneShotRNCallback(it, true, activity, callbackMap, key, this)
                )
                // push when empty or different from the top one
                if (rnPageEnterStack.isEmpty() || key != rnPageEnterStack.peek()) {
                    rnPageEnterStack.push(key)
                }
                L.i(TAG,
                    "saveCallback suc, key = $key" +
                            " was not present in the map? ${prevCallback == null}, rnPageEnterStack.size = ${rnPageEnterStack.size}" +
                            ", map.keys: ${callbackMap.keys}"
                )
            }
        } else {
            L.e(TAG, "saveV2LifecycleCallback only support AppCompatActivity!!!")
            saveCallback(key, callback)
        }
    }

    fun hasCallback(key: String): Boolean {
        return callbackMap.containsKey(key)
    }

    /**
     * Both key builders return the key unchanged, so the context id or activity never changes
     * which entry is used, and all activities share one callback per key.
     */
    fun makeKeyWithContextId(key: String, contextId: Int): String = key

    fun makeKeyWithContext(key: String, context: Activity): String = key

    /**
     * The request counts as coming from RN when the stored callback is a OneShotRNCallback
     * reporting isEnterFromRN, or, when no such wrapper is stored, when isRNEnter is set. In that
     * second case the edit scene is still cleared even if no callback is found to deliver.
     */
    fun callbackSuccess(key: String, vararg args: Any?) {
        val contextId = findLastIndexContextId()?.let { makeKeyWithContextId(key, it) } ?: key
        val callback = getCallback(contextId)
        val isOneShot = callback is OneShotRNCallback
        val isReqFromRN = if (isOneShot) (callback as OneShotRNCallback).isEnterFromRN else isRNEnter
        if (isReqFromRN) {
            callbackSuccessWithoutClearEditScene(contextId, *args)
            // homeService may be null, in which case the edit scene is left as it is.
            MicroServiceUtil.homeService?.clearCurEditScene(mBase)
        }
    }

    /**
     * Makes the same decision as callbackSuccess, but the key comes from makeKeyWithContext and
     * the attached-context array is not consulted.
     */
    fun callbackSuccessV1(key: String, activity: Activity, vararg args: Any?) {
        val contextId = makeKeyWithContext(key, activity)
        val callback = getCallback(contextId)
        val isOneShot = callback is OneShotRNCallback
        val isReqFromRN = if (isOneShot) (callback as OneShotRNCallback).isEnterFromRN else isRNEnter
        if (isReqFromRN) {
            callbackSuccessWithoutClearEditScene(contextId, *args)
            MicroServiceUtil.homeService?.clearCurEditScene(mBase)
        }
    }

    /**
     * A wrapper whose isEnterFromRN is false falls to the isRNEnter branch, so it is still
     * delivered when some other save has left that flag set.
     */
    fun callbackSuccessWithoutClearEditScene(key: String, vararg args: Any?) {
        val callback = getCallback(key)
        if (callback is OneShotRNCallback && callback.isEnterFromRN) {
            L.i(TAG, "OneShotRNCallbackSuccess key = $key, args = $args")
            peekCallback(key)?.success(*args)
        } else if (isRNEnter) {
            L.i(TAG, "RNCallbackSuccess key = $key, args = $args")
            peekCallback(key)?.success(*args)
        }
    }

    /**
     * Failure counterpart of callbackSuccess, with the same key resolution, RN check and
     * edit-scene clearing.
     */
    fun callbackFailure(key: String, vararg args: Any?) {
        val contextId = findLastIndexContextId()?.let { makeKeyWithContextId(key, it) } ?: key
        val callback = getCallback(contextId)
        val isOneShot = callback is OneShotRNCallback
        val isReqFromRN = if (isOneShot) (callback as OneShotRNCallback).isEnterFromRN else isRNEnter
        if (isReqFromRN) {
            callbackFailureWithoutClearEditScene(contextId, *args)
            MicroServiceUtil.homeService?.clearCurEditScene(mBase)
        }
    }

    fun callbackFailureV1(key: String, activity: Activity, vararg args: Any?) {
        val contextId = makeKeyWithContext(key, activity)
        val callback = getCallback(contextId)
        val isOneShot = callback is OneShotRNCallback
        val isReqFromRN = if (isOneShot) (callback as OneShotRNCallback).isEnterFromRN else isRNEnter
        if (isReqFromRN) {
            callbackFailureWithoutClearEditScene(contextId, *args)
            MicroServiceUtil.homeService?.clearCurEditScene(mBase)
        }
    }

    /**
     * The callback is removed by peekCallback first and then receives failure with the given args.
     */
    fun callbackFailureWithoutClearEditScene(key: String, vararg args: Any?) {
        val callback = getCallback(key)
        if (callback is OneShotRNCallback && callback.isEnterFromRN) {
            L.i(TAG, "OneShotRNCallbackFailure key = $key, args = $args")
            peekCallback(key)?.failure(*args)
        } else if (isRNEnter) {
            L.i(TAG, "RNCallbackFailure key = $key, args = $args")
            peekCallback(key)?.failure(*args)
        }
    }

    /**
     * Identifies the activity by System.identityHashCode, so the same instance attached twice is
     * logged and ignored rather than stored again, and its lifecycle observer is added only on the
     * first attach.
     */
    fun attachContext(context: Activity) {
        val contextId = System.identityHashCode(context)
        L.d(TAG, " attachContext, contextId = $contextId" +
                ", name = ${context::class.java.simpleName}"
        )
        synchronized(attachedContextLock) {
            if (attachedContext.indexOfValue(contextId) >= 0) {
                L.e(TAG, " attachContext, contextId = $contextId" +
                        " already exists in attachedContext"
                )
            } else {
                // New keys continue from the largest key still present. After attaching A (0) and
                // B (1) and detaching A, attaching C gives key 2; once the array is empty,
                // numbering restarts at 0.
                val key = if (attachedContext.size() == 0) 0 else {
                    attachedContext.keyAt(attachedContext.size() - 1) + 1
                }
                attachedContext.put(key, contextId)
                L.i(TAG, " attachContext, contextId = $contextId" +
                        " put in with Key = $key" +
                        ", ==== now attachedContext = $attachedContext"
                )

                // Observe the caller's lifecycle on the UI thread to detach it once destroyed.
                ThreadEnv.ui().execute {
                    (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            when (event) {
                                // Removing the observer before detaching stops it from firing
                                // again for this activity. Activities that are not LifecycleOwners
                                // get no observer and stay attached until detachContext is called.
                                Lifecycle.Event.ON_DESTROY -> {
                                    L.i(TAG, "detach contextId = $contextId " + "when lifecycle owner destroyed.")
                                    source.lifecycle.removeObserver(this)
                                    detachContext(context)
                                }

                                else -> {
                                    L.i(TAG, "Lifecycle event: $event for contextId = $contextId")
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Deletes the activity's key without renumbering the rest, so gaps such as {0:A, 2:C} are
     * normal. An activity that is not attached only produces an error log.
     */
    fun detachContext(context: Activity) {
        val contextId = System.identityHashCode(context)
        L.d(TAG, " detachContext, contextId = $contextId" +
                ", name = ${context::class.java.simpleName}"
        )
        synchronized(attachedContextLock) {
            val index = attachedContext.indexOfValue(contextId)
            if (index < 0) {
                L.e(TAG, " detachContext, contextId = $contextId" + " not found in attachedContext")
            } else {
                val toDel = attachedContext.keyAt(index)
                attachedContext.delete(toDel)
                L.i(TAG, " detachContext, contextId = $contextId" +
                        " delete by Key = $toDel" +
                        ", ==== now attachedContext = $attachedContext"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        L.d(TAG, "onDestroy")
    }

}
