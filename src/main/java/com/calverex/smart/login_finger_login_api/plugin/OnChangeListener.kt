package com.calverex.smart.login_finger_login_api.plugin

/** Hears that the user went on from a fingerprint dialog. */
interface OnChangeListener {
    fun onChangeListener()
}
