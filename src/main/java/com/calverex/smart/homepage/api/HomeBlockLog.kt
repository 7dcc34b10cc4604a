/*
 * Writes info logs under tag os_app, formatted as "blockName ==> msg".
 */
package com.calverex.smart.homepage.api

import com.calverex.smart.android.common.utils.L

fun log(blockName: String, msg: String) {
    L.i("os_app", "$blockName ==> $msg")
}
