/*
 * Names the kinds of notification payload; getType resolves one from its exact, case-sensitive
 * name.
 */
package com.calverex.smart.messagepush.impl

enum class NotifyType {
    TICKER_TEXT, EXTRAS,

    INVOKE,

    MUSIC,

    VOLUME;


    companion object {
        @JvmStatic
        fun getType(name: String): NotifyType? {
            for (notifyType in values()) {
                if (notifyType.name == name) {
                    return notifyType
                }
            }
            return null
        }
    }

}
