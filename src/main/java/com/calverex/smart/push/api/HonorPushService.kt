package com.calverex.smart.push.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** Honor's push channel, when the app registers one. */
abstract class HonorPushService : MicroService() {
    abstract fun isSupportHonorService(context: Context): Boolean?
}
