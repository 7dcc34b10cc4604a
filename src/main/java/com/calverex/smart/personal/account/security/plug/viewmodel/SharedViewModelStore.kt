package com.calverex.smart.personal.account.security.plug.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Owns the view models the terminal login and logout pages share, so a logout refreshes the login list. */
object SharedViewModelStore : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
}
