/*
 * Notification value with optional event id, name and payload, each null by default.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bean

data class MiniAppNotification(val eventId: String? = null, val eventName: String? = null,
                               val payload: MiniAppNotificationEvent? = null)
