package com.calverex.smart.personal.core.bean

/** A cloud project the user authorised. */
class CloudProjectBean {
    var name: String? = null
    var cappId: String? = null
}
