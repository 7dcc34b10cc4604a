/*
 * Recognises system apps by digest. containsKey hashes the name with Constant.md5, logs both
 * values, and reports whether any entry holds that exact string.
 */
package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant

enum class SystemPackage(var packageName: String) {
    //设置
    OrderSetting("fc704e6b13c4fb26bf5e411f75da84f2"),

    //电话
    OrderPhone("83205596e5bc50f461d1fb1edf82f8b4"),

    //浏览器
    OrderBrowser("49155841c6884bc96d738b5d1b102654"),

    //商店
    OrderVending("b5a5c5cb02ca09c784c5d88160e2ec24"),

    OrderClash("1ed813789000d97ac1c6fc69779c1198"),

    //下载
    OrderDownLoads("55c7b68000043d751cf3e478e0c054b7"),

    OrderSystemHomemeng("9d4d0508e90796f92d8e9f90a2030a78"),

    //安卓系统
    OrderAndroid("c31b32364ce19ca8fcd150a417ecce58");

    companion object {
        /**
         * Only membership is answered; no entry is returned. The scan stops at the first equal
         * digest and otherwise falls through to false.
         */
        fun containsKey(packageName: String): Boolean {
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "SystemPackage packageName:$packageName, md5:$md5")
            for (type in values()) {
                if (md5 == type.packageName) {
                    return true
                }
            }
            return false
        }
    }
}
