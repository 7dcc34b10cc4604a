package com.calverex.smart.plugin.tuniaiassistantmanager.helper

import com.calverex.sdk.home.HomeCacheHelper
import com.calverex.smart.common.ktx.md5
import com.calverex.smart.home.sdk.ThingHomeSdk

/**
 * The AI assistant's log tag, and whose history it keeps: the current home and the logged-in user.
 */
object Utils {
    const val TAG = "THING_AIDB"

    @JvmStatic
    fun getCurrentHomeId(): Long? = HomeCacheHelper.getCurrentHomeId()

    /** The logged-in user's id as MD5 hex, null without a user. */
    @JvmStatic
    fun getUserIdMD5(): String? = ThingHomeSdk.getUserInstance().user?.uid?.md5()
}
