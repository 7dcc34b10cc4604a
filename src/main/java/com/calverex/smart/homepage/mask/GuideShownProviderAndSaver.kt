/*
 * Maps each listed home-menu view id to a constant that reads and writes a shown flag in
 * PreferencesUtil under a given key. Helper picks a constant with getById and passes a key built
 * from the view's tag. All constants share one store, so only the key separates guides.
 */
package com.calverex.smart.homepage.mask

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R

/**
 * 引导层显示状态的记录、恢复，内部使用 [PreferencesUtil] 持久化记录引导层是否显示。
 */
enum class GuideShownProviderAndSaver (private val viewId: Int) : IGuideShownProvider, IGuideShownSaver {

    /**
     * 首页，IPC
     */
    IPCGuideShownProviderAndSaverCompat(R.id.iv_menu_ipc),
    /**
     * 首页，场景
     */
    SceneGuideShownProviderAndSaverCompat(R.id.iv_menu_second),
    /**
     * 首页，安全报警
     */
    SecurityGuideShownProviderAndSaver(R.id.iv_menu_security),
    /**
     * 首页，能源管理
     */
    EnergyManagementShownProviderAndSaverCompat(R.id.iv_menu_energy);

    companion object {
        private const val TAG = "GuideShownProviderAndSaver"

        /**
         * Uses a linear search over values() and returns null for any id not listed.
         */
        fun getById(viewId: Int): GuideShownProviderAndSaver? {
            for (saver in values()) {
                if (saver.viewId == viewId) {
                    return saver
                }
            }
            return null
        }
    }

    override fun provide(key: String): Boolean {
        val hasShown = PreferencesUtil.getBoolean(key)
        L.d(TAG, "provider with key:$key, hasShown -> $hasShown")
        return hasShown
    }

    override fun save(key: String, hasShown: Boolean) {
        L.d(name, "save with key:$key, hasShown: $hasShown")
        PreferencesUtil.set(key, hasShown)
    }

}
