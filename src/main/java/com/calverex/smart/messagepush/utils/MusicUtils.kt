/*
 * Stores and reads back, through PreferencesUtil, the package name of the app last seen playing
 * music and the last music data string; both readers return an empty string when nothing is
 * stored.
 */
package com.calverex.smart.messagepush.utils

import android.text.TextUtils
import com.calverex.smart.android.base.utils.PreferencesUtil

internal object MusicUtils {
    /**
     * 保存正在播放音乐的app的应用包名
     */
    fun saveMusicAppName(packageName: String) {
        // Empty names are skipped rather than stored, so the previously saved package name is
        // kept.
        if (!TextUtils.isEmpty(packageName)) {
            PreferencesUtil.set("music_last_app_name", packageName)
        }
    }

    /**
     * 获取最后一次正在播放音乐的应用包名
     */
    fun getMusicAppName(): String {
        return PreferencesUtil.getString("music_last_app_name", "")
    }

    /**
     * 保存APP监听到后最后一次数据
     */
    fun saveMusicInfo(info: String?) {
        if (!TextUtils.isEmpty(info)) {
            PreferencesUtil.set("music_info_data", info)
        }
    }

    /**
     * 获取最后一次储存的数据
     */
    fun getMusicInfo(): String {
        return PreferencesUtil.getString("music_info_data", "")
    }

    /**
     * 清除保存的音乐信息
     */
    fun clearMusicInfo() {
        PreferencesUtil.remove("music_info_data")
    }
}
