/*
 * Persists AI assistant UI state in two MMKV stores. Per-app visibility flags for the floating
 * window and the pull hint go to the app store. Floating position, per-product show times,
 * three-day suppression timestamps and per-product info strings go to the miniapp store. Callers
 * reach the shared object through instance and must call initManager before anything is stored;
 * until then every setter does nothing and every getter returns its default. clear wipes only the
 * miniapp store, so the two visibility flags survive it.
 */
package com.calverex.smart.panel.common.ai.utils

import android.content.Context
import com.calverex.smart.android.base.mmkv.manager.MMKVManager

/**
 * ai cache
 */
class AICacheUtils {

    /**
     * Null until initManager runs; every access goes through ?. so an uninitialised object never
     * throws and simply ignores writes.
     */
    private var appManager: MMKVManager? = null
    private var miniManager: MMKVManager? = null

    /**
     * Idempotent: each store is created only on the first call, so later calls with another
     * Context keep the existing managers.
     */
    fun initManager(context: Context) {
        if (appManager == null) {
            appManager = MMKVManager(context, APP_GLOBAL_KEY)
        }
        if (miniManager == null) {
            miniManager = MMKVManager(context, MINI_GLOBAL_KEY)
        }
    }

    /**
     * 悬浮窗 x 坐标
     */
    fun setAIFloatingXLocation(x: Float, y: Float) {
        miniManager?.putFloat(KEY_AI_FLOATING_X, x)
        miniManager?.putFloat(KEY_AI_FLOATING_Y, y)
    }

    /**
     * 悬浮窗 x 坐标
     */
    fun getAIFloatingXLocation(): Pair<Float, Float> {
        // Float.MIN_VALUE (the smallest positive float, not a negative number) marks an unset
        // coordinate on both axes, whether nothing was saved or the store is not initialised.
        val x = miniManager?.getFloat(KEY_AI_FLOATING_X, Float.MIN_VALUE) ?: Float.MIN_VALUE
        val y = miniManager?.getFloat(KEY_AI_FLOATING_Y, Float.MIN_VALUE) ?: Float.MIN_VALUE
        return Pair(x, y)
    }

    /**
     * 设置展示时间
     */
    fun setLastShowTime(showTime: Long, pid: String) {
        // The key is the prefix plus pid, so each product keeps its own time; pid "a1" uses
        // key_ai_floating_last_show_time_a1.
        miniManager?.putLong(KEY_AI_FLOATING_LAST_SHOW_TIME + pid, showTime)

    }

    /**
     * 获取最后的展示时间
     */
    fun getLastShowTime(pid: String): Long {
        return miniManager?.getLong(KEY_AI_FLOATING_LAST_SHOW_TIME + pid, 0L) ?: 0L
    }

    /**
     * 设置三天内不再展示
     */
    fun setNoShowFloatingInWeek() {
        miniManager?.putLong(KEY_AI_FLOATING_WEEK, System.currentTimeMillis())
    }

    /**
     * 设置三天内不再展示
     */
    fun setNoShowAIPullInWeek() {
        miniManager?.putLong(KEY_AI_PULL_IN_WEEK, System.currentTimeMillis())
    }

    /**
     * 判断三天前是否展示过
     */
    fun isShowAIPullInWeek(): Boolean {
        val lastTime = miniManager?.getLong(KEY_AI_PULL_IN_WEEK, 0L) ?: 0L
        // 3*24*60*60*1000 = 259,200,000 ms, which fits in Int. With no stored time lastTime is 0,
        // so this is true; right after setNoShowAIPullInWeek it stays false until three days have
        // passed.
        return System.currentTimeMillis() - lastTime > 3 * 24 * 60 * 60 * 1000
    }

    /**
     * 判断三天前是否展示过
     */
    fun isShowFloatingInWeek(): Boolean {
        val lastTime = miniManager?.getLong(KEY_AI_FLOATING_WEEK, 0L) ?: 0L
        return System.currentTimeMillis() - lastTime > 3 * 24 * 60 * 60 * 1000
    }

    fun clear() {
        miniManager?.clear()
    }

    /*******************************悬浮窗*******************************************/
    fun setShowFloating(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_FLOATING_SHOW, isShow)
    }

    fun isShowFloating(): Boolean {
        // Comparing with false makes an uninitialised store or a missing key read as true; only a
        // stored false hides the window.
        return appManager?.getBoolean(KEY_AI_FLOATING_SHOW, true) != false
    }

    /*******************************智能下拉*******************************************/
    fun setShowAIPullHint(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_PULL_HINT_SHOW, isShow)
    }

    fun isShowAIPullHint(): Boolean {
        return appManager?.getBoolean(KEY_AI_PULL_HINT_SHOW, true) != false
    }

    fun setAIInfoCache(pid: String, value: String) {
        miniManager?.putString(KEY_AI_PULL_INFO + pid, value)
    }

    fun getAIInfoCache(pid: String): String {
        return miniManager?.getString(KEY_AI_PULL_INFO + pid, "") ?: ""
    }

    companion object {
        private const val TAG = "AICacheUtils"
        private const val APP_GLOBAL_KEY = "app_global_base_key"
        private const val MINI_GLOBAL_KEY = "miniapp_global_base_key"
        private const val KEY_AI_FLOATING_X = "key_ai_floating_x"
        private const val KEY_AI_FLOATING_Y = "key_ai_floating_y"
        private const val KEY_AI_FLOATING_WEEK = "key_ai_floating_week"
        private const val KEY_AI_FLOATING_FIRST_SHOW = "key_ai_floating_first_show"
        private const val KEY_AI_FLOATING_LAST_SHOW_TIME = "key_ai_floating_last_show_time_"
        private const val KEY_AI_FLOATING_SHOW = "key_ai_floating_show"


        private const val KEY_AI_PULL_IN_WEEK = "key_ai_pull_in_week"
        private const val KEY_AI_PULL_INFO = "key_ai_pull_info_"
        private const val KEY_AI_PULL_HINT_SHOW = "key_ai_pull_hint_show"

        // lazily created singleton, double-checked
        @JvmStatic
        var instanceInternal: AICacheUtils? = null
            get() {
                // The first read creates the object under the class lock; the inner check stops a
                // thread that waited on the lock from creating a second one.
                if (field == null) {
                    synchronized(AICacheUtils::class.java) {
                        if (field == null) {
                            field = AICacheUtils()
                        }
                    }
                }
                return field
            }
            private set

        /**
         * Read once when the companion is initialised, through the getter above, so it is never
         * null and is the same object as instanceInternal.
         */
        @JvmStatic
        val instance: AICacheUtils = instanceInternal!!
    }

}
