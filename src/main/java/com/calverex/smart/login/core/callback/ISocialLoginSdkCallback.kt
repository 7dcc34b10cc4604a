package com.calverex.smart.login.core.callback

import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback

/** A login SDK answer that the user can also cancel (a social platform's sign-in page). */
interface ISocialLoginSdkCallback<T> : ILoginSdkCallback<T> {
    fun onCancel()
}
