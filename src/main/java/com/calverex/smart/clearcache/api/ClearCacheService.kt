package com.calverex.smart.clearcache.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/** Clears the app's deletable caches and tells their size. */
abstract class ClearCacheService : MicroService() {
    abstract fun clearCache(context: Context?)

    abstract fun clearCacheSync(context: Context?)

    abstract fun getCacheSize(context: Context?): String
}
