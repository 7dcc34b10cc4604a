/*
 * Lists health notification kinds, each carrying its integer type code.
 */
package com.calverex.smart.messagepush.notification.utils

enum class HealthNotifyType(val type: Int) {
    SEDENTARY_REMINDER(1)
}
