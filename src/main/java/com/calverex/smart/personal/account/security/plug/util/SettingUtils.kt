/*
 * Top-level helpers for the login and security screens: a theme-color check, locale-aware
 * formatting of Unix timestamps, a test of a country code against a stored JSON list, and a
 * seconds-based expiry test.
 */
package com.calverex.smart.personal.account.security.plug.util

import android.content.Context
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.multilingual.LanguageDebugStatusServiceImpl
import com.calverex.smart.theme.R
import com.calverex.smart.theme.ThingTheme
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

fun isDarkColor(context: Context): Boolean {
    // Reports whether the color returned by getLoginColor is dark, so callers can pick contrasting
    // content.
    return ThingTheme.isDarkColor(
        getLoginColor(context)
    )
}

fun getLoginColor(context: Context): Int {
    return context.getColor(R.color.thing_theme_color_b1)
}
fun convertUnixTimestampToDateTime(timestamp: Long): String {
    val sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
        DateFormat.MEDIUM,
        LanguageDebugStatusServiceImpl.currentLocale
    )
    // Values below 10^12 are treated as seconds and converted to milliseconds
    val notNullTimestamp = if(timestamp < 1_000_000_000_000) timestamp * 1000 else timestamp
    // For example, 1500 is below the threshold and is formatted as 1,500,000 milliseconds after
    // the epoch.
    return sdf.format(Date(notNullTimestamp))
}
fun isConfigCode(currentCode: String): Boolean {
    val defCode = StorageHelper.getStringValue("CountryCode", "")
    // A stored "*" matches every code, before any JSON parsing.
    if (defCode == "*") {
        return true
    }
    if (defCode.isNullOrEmpty()) {
        return false
    }
    // JSONObject throws JSONException when the stored value is not valid JSON.
    val cols = JSONObject(defCode).optString("countryCodes", "")
    // Codes are compared exactly with no trimming, so "86, 1" does not match "1"; a missing key
    // yields [""], which matches only an empty currentCode.
    val codes = cols.split(",")
    for (code in codes) {
        if (code == currentCode) {
            return true
        }
    }
    return false
}
fun isExpired(expireTime: Long): Boolean {
    // expireTime is in seconds, so the current milliseconds are divided by 1000 before the
    // comparison.
    return (System.currentTimeMillis() / 1000 > expireTime)
}
