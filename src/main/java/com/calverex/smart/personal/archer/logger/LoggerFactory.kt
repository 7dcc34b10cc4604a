package com.calverex.smart.personal.archer.logger

import com.calverex.smart.api.logger.LogUtil

/** Loggers tagged with their owner's name, over LogUtil. */
object LoggerFactory {
    fun getLogger(tag: String): Logger = Logger(tag)

    class Logger(private val tag: String) {
        fun debug(message: String) {
            LogUtil.d(tag, message)
        }
    }
}
