/*
 * Callback that receives result content with its AppPackage and an optional phone.
 */
package com.calverex.smart.messagepush.listener

import com.calverex.smart.messagepush.impl.AppPackage

interface ResultListener {
    fun onResult(content: String, appPackage: AppPackage, phone: String = "")
}
