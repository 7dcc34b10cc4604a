package com.calverex.smart.personal.core.bean

/** The default avatars the cloud offers. */
class AvaterBeanResult {
    var list: List<AvatarBean>? = null

    class AvatarBean {
        var appDomain: String? = null
        var uri: String? = null
    }
}
