/*
 * Adds String extensions that return the MD5 or SHA-256 hash string from the shared utilities.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.android.common.utils.MD5
import com.calverex.smart.android.common.utils.SHA256Util

inline fun String.md5():String?{
    return MD5.md5(this)
}
inline fun String.sha256(): String? {
    return SHA256Util.sha256(this)
}
