package com.calverex.smart.login.core.impl

import com.calverex.smart.android.tangram.api.ValueChangeEvent
import com.calverex.smart.android.tangram.api.ValueChanged
import com.calverex.smart.login.core.callback.IValueChangeCallback

/** Hands a changed hub page button style from the remote config to the login page's callback. */
class HubPageButtonStyleChangeCallback(private val onChanged: IValueChangeCallback<String>) : ValueChanged<String>() {
    override fun onChanged(event: ValueChangeEvent<String>) {
        onChanged.onChanged(event.newValue)
    }
}
