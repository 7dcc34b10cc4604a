package com.calverex.smart.login.plug.api

import android.content.Context

/** The login pages' state that other pages ask for. */
interface IPlugLoginApi {
    /** A guest account that has not been completed yet. */
    val isTemporaryUser: Boolean

    /** Opens the page where a guest completes the account. */
    fun gotoCompleteUserInfoViewController(context: Context)
}
