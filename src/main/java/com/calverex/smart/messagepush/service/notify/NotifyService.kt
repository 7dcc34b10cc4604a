package com.calverex.smart.messagepush.service.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calverex.smart.messagepush.impl.AppPackage
import com.calverex.smart.messagepush.impl.NotifyType
import com.calverex.smart.messagepush.impl.SystemPackage
import com.calverex.smart.messagepush.listener.ResultListener
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.utils.MusicUtils

/**
 * The other apps' notifications (handed on by NotifyListenerService once the user lets the app read
 * them) and the music volume: a known app's message goes as that app, a music app's as the track,
 * any other app's as Order; the system's own apps are skipped.
 */
class NotifyService : IService {
    private var resultListener: ResultListener? = null
    private var registered = false

    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNotify(NotifyType.VOLUME, "", "")
        }
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    override fun startService(context: Context) {
        active = this
        if (!registered) {
            context.registerReceiver(volumeReceiver, IntentFilter(VOLUME_CHANGED_ACTION))
            registered = true
        }
    }

    override fun stopService(context: Context) {
        if (active === this) active = null
        if (registered) {
            context.unregisterReceiver(volumeReceiver)
            registered = false
        }
    }

    fun onNotify(type: NotifyType, packageName: String, content: String) {
        val listener = resultListener ?: return
        when (type) {
            NotifyType.MUSIC -> {
                MusicUtils.saveMusicAppName(packageName)
                MusicUtils.saveMusicInfo(content)
                listener.onResult(content, AppPackage.Music)
            }
            NotifyType.VOLUME -> listener.onResult("", AppPackage.Volume)
            else -> {
                var appPackage = AppPackage.getAppPackage(packageName)
                if (appPackage == AppPackage.NONE) {
                    if (SystemPackage.containsKey(packageName)) return
                    appPackage = AppPackage.Order
                }
                listener.onResult(content, appPackage)
            }
        }
    }

    companion object {
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

        /** The started service, which the notification listener hands the notifications to. */
        @Volatile
        var active: NotifyService? = null
    }
}
