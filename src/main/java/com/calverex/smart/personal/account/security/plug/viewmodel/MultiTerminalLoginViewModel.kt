/*
 * Fetches the user's multi-terminal login record through UserProxy and exposes it to the UI as
 * read-only LiveData. Observers see a value only after a successful fetch, and a null result is
 * posted as null.
 */
package com.calverex.smart.personal.account.security.plug.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.user.api.IUserBusinessCallback
import com.calverex.smart.android.user.bean.UserLoginMultiterminalVO
import com.calverex.smart.login.core.proxy.UserProxy

class MultiTerminalLoginViewModel : ViewModel() {
    private val _userLoginData = MutableLiveData<UserLoginMultiterminalVO?>()
    val userLoginData: LiveData<UserLoginMultiterminalVO?>
        get() = _userLoginData

    fun loadUserLoginData() {
        // When getUserInstance returns null, no request is made and the LiveData is left
        // unchanged.
        UserProxy.getUserInstance()?.getUserLoginMultiTerminal(object :
            IUserBusinessCallback<UserLoginMultiterminalVO> {
            override fun onSuccess(vo: UserLoginMultiterminalVO?) {
                // postValue lets the callback run off the main thread, and observers receive the
                // value on the main thread.
                _userLoginData.postValue(vo)
            }

            override fun onError(code: String?, error: String?) {}
        })
    }
}
