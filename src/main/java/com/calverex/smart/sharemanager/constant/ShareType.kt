package com.calverex.smart.sharemanager.constant

/** The ways a content can be shared (ShareManager.launchSharePlatform). */
enum class ShareType {
    TYPE_TEXT,
    TYPE_SMS,
    TYPE_EMAIL,
    TYPE_COPY,
    TYPE_WX,
    TYPE_IMAGE,
    TYPE_MORE,
    TYPE_FILE
}
