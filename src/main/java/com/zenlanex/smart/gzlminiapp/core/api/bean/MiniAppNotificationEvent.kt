/*
 * Marker interface with no members, used as MiniAppNotification's payload type.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bean

interface MiniAppNotificationEvent
