package com.calverex.smart.personal.core.bean

/** A third-party account bound to the user: its platform, status and nickname. */
class ThirdBindInfo {
    var platform: String = ""
    var status: Int = 0
    var nickName: String = ""
}
