package com.calverex.smart.login.core.api

import com.calverex.smart.login.core.callback.IValueChangeCallback

/** The login pages' settings from the app's config. */
interface IThingLoginConfig {
    fun getHubPageButtonStyle(): String?

    fun registerHubPageButtonStyleChange(onChanged: IValueChangeCallback<String>)
}
