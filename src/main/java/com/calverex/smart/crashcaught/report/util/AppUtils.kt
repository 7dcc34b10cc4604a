/*
 * Reads the calling app's package data through PackageManager: a "region" meta-data string, the
 * version name and the version code. Each lookup catches its failure and returns a fallback ("",
 * "1.0.0" or 0) instead of throwing.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

fun getRegion(context: Context): String {
    val packageManager = context.packageManager
    try {
        val applicationInfo = packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val bundle = applicationInfo.metaData
        // Returns an empty string when there is no meta-data bundle or no "region" key.
        return bundle?.getString("region") ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}

fun getVersionName(context: Context): String {
    // The fallback also covers an empty name. encrypt mixes this value into its key, so a fallback
    // changes the key.
    var versionName = "1.0.0"
    try {
        versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        if (TextUtils.isEmpty(versionName)) {
            versionName = "1.0.0"
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return versionName
}

fun getVersionCode(context: Context): Int {
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionCode
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // 0 is reached only when the package lookup threw.
    return 0
}
