/*
 * Singleton entry point that forwards device data-point maps to one lazily created
 * HealthNotifyService.
 */
package com.calverex.smart.messagepush.notification

object HealthNotifyController {
    private val healthNotifyService by lazy { HealthNotifyService() }

    fun resolve(devId: String, dpCodeMap: Map<String, Any>) {
        healthNotifyService.resolve(devId, dpCodeMap)
    }
}
