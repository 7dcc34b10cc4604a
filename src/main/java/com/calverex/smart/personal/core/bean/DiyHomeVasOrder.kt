package com.calverex.smart.personal.core.bean

/** The order that the DIY home experience request places. */
class DiyHomeVasOrder {
    var orderId: String? = null
}
