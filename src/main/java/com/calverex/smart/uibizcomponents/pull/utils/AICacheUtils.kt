/*
 * Persists AI pull-prompt and floating-button state in two MMKVManager stores: app-level flags for
 * hint and floating visibility, and mini-level values for snooze timestamps, per-pid info and
 * last-show times, and the floating position. Callers reach one shared object through the
 * companion. They must call initManager first, because until then every getter returns its default
 * and every setter does nothing. Each snooze check compares the current time with the timestamp
 * that its setNoShow method stored.
 */
package com.calverex.smart.uibizcomponents.pull.utils

import android.content.Context
import com.calverex.smart.android.base.mmkv.manager.MMKVManager

class AICacheUtils {
    /**
     * Holds the hint and floating flags, which clear() leaves untouched; it is null until
     * initManager runs.
     */
    private var appManager: MMKVManager? = null
    private var miniManager: MMKVManager? = null

    fun initManager(context: Context) {
        this.appManager = MMKVManager(context, APP_GLOBAL_KEY)
        this.miniManager = MMKVManager(context, MINI_GLOBAL_KEY)
    }

    fun isShowAIPullInWeek(): Boolean {
        // True when more than three days (259,200,000 ms) have passed since the stored time. With
        // nothing stored the base is 0L, so it returns true; a save at day 0 keeps it false until
        // just after day 3.
        return System.currentTimeMillis() - (miniManager?.getLong(
            KEY_AI_PULL_IN_WEEK,
            0L
        ) ?: 0L) > 3 * (1000 * 60 * 60 * 24)
    }

    fun setNoShowAIPullInWeek() {
        miniManager?.putLong(KEY_AI_PULL_IN_WEEK, System.currentTimeMillis())
    }

    fun setAIInfoCache(pid: String, value: String) {
        // The pid is appended to the key, so each product keeps its own entry, and a missing entry
        // reads back as an empty string.
        miniManager?.putString("key_ai_pull_info_$pid", value)
    }

    fun getAIInfoCache(pid: String): String {
        return miniManager?.getString("key_ai_pull_info_$pid", "") ?: ""
    }

    fun isShowAIPullHint(): Boolean {
        // Defaults to true, so the hint shows until setShowAIPullHint(false) is stored.
        return appManager?.getBoolean("key_ai_pull_hint_show", true) ?: true
    }

    fun setShowAIPullHint(isShow: Boolean) {
        appManager?.putBoolean("key_ai_pull_hint_show", isShow)
    }

    fun isShowFloating(): Boolean {
        return appManager?.getBoolean("key_ai_floating_show", true) ?: true
    }

    fun setShowFloating(isShow: Boolean) {
        appManager?.putBoolean("key_ai_floating_show", isShow)
    }

    fun isShowFloatingInWeek(): Boolean {
        // Uses the same three-day window as isShowAIPullInWeek but its own key, so snoozing the
        // floating button does not snooze the pull prompt.
        return System.currentTimeMillis() - (miniManager?.getLong(
            "key_ai_floating_week",
            0L
        ) ?: 0L) > 3 * (1000 * 60 * 60 * 24)
    }

    fun setNoShowFloatingInWeek() {
        miniManager?.putLong("key_ai_floating_week", System.currentTimeMillis())
    }

    fun setLastShowTime(showTime: Long, pid: String) {
        miniManager?.putLong(KEY_AI_FLOATING_AST_SHOW_TIME + pid, showTime)
    }

    fun getLastShowTime(pid: String): Long {
        return miniManager?.getLong(KEY_AI_FLOATING_AST_SHOW_TIME + pid, 0L) ?: 0L
    }

    fun setAIFloatingXLocation(x: Float, y: Float) {
        miniManager?.putFloat(KEY_AI_FLOATING_X, x)
        miniManager?.putFloat(KEY_AI_FLOATING_Y, y)
    }

    fun getAIFloatingXLocation(): Pair<Float, Float> {
        // An unsaved position comes back as (0f, 0f), which callers cannot tell apart from a saved
        // origin.
        val x = miniManager?.getFloat(KEY_AI_FLOATING_X, 0f) ?: 0f
        val y = miniManager?.getFloat(KEY_AI_FLOATING_Y, 0f) ?: 0f
        return Pair(x, y)
    }

    fun clear() {
        // Only the mini store is wiped; the hint and floating flags in appManager survive.
        miniManager?.clear()
    }

    companion object {
        private const val TAG = "AICacheUtils"
        private const val MINI_GLOBAL_KEY ="miniapp_global_base_key"
        private const val APP_GLOBAL_KEY ="app_global_base_key"
        private const val KEY_AI_PULL_INFO ="key_ai_pull_info_"
        private const val KEY_AI_PULL_IN_WEEK ="key_ai_pull_in_week"
        private const val KEY_AI_PULL_HINT_SHOW ="key_ai_pull_hint_show"
        private const val KEY_AI_FLOATING_SHOW ="key_ai_floating_show"
        private const val KEY_AI_FLOATING_FIRST_SHOW ="key_ai_floating_first_show"
        private const val KEY_AI_FLOATING_WEEK ="key_ai_floating_week"
        private const val KEY_AI_FLOATING_X ="key_ai_floating_x"
        private const val KEY_AI_FLOATING_Y ="key_ai_floating_y"
        private const val KEY_AI_FLOATING_AST_SHOW_TIME ="key_ai_floating_last_show_time_"

        // Lazily created singleton with double-checked locking
        @JvmStatic
        var instanceInternal: AICacheUtils? = null
            get() {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (null == field) {
                    synchronized(AICacheUtils::class.java) {
                        if (null == field) {
                            field =AICacheUtils()
                        }
                    }
                }
                return field
            }
            private set

        /**
         * Read once when the companion initializes, through the getter above, so it holds the same
         * object that the getter created and stored.
         */
        @JvmStatic
        val instance: AICacheUtils = instanceInternal!!
    }
}
