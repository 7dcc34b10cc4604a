package com.calverex.smart.personal.core.bean

/** One right of the DIY home pro mode: its name, icon and description. */
class ProRightDataBean {
    var title: String? = null
    var icon: String? = null
    var desc: String? = null
    var descImg: String? = null
}
