/*
 * Supplies stream timestamps from TimeStampManager's current millisecond time through a lazily
 * created, process-wide singleton.
 */
package com.calverex.sdk.aistream

import com.calverex.smart.android.aistream.TimestampProvider
import com.calverex.smart.android.network.util.TimeStampManager

/**
 * 用于提供当前时间戳。
 *
 * @see com.calverex.smart.android.aistream.TimestampProvider
 */
class StreamTimestampProvider private constructor() : TimestampProvider {

    override fun getCurrentTimestamp(): Long {
        return TimeStampManager.instance().currentTimeStampMillis
    }

    companion object {
        // volatile 确保多线程可见性
        @Volatile
        private var INSTANCE: StreamTimestampProvider? = null

        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(): StreamTimestampProvider {
            // 双重检查锁定
            return INSTANCE ?: synchronized(this) {
                // Rechecking under the lock ensures threads that raced past the first null check
                // reuse the instance created by whichever entered first.
                INSTANCE ?: StreamTimestampProvider().also { INSTANCE = it }
            }
        }
    }
}
