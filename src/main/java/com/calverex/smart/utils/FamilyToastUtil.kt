package com.calverex.smart.utils

import android.content.Context

/** Short messages of the family pages, shown as the app's toast. */
object FamilyToastUtil {
    @JvmStatic
    fun showFamilyToast(context: Context, message: String) {
        ToastUtil.showToast(context, message)
    }
}
