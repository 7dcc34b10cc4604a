package com.calverex.smart.scene.business.service

/** A callback that wraps the RN page's own, and knows whether the flow began on an RN page. */
interface RNCallback : Callback {
    val actual: Callback

    val isEnterFromRN: Boolean
}
