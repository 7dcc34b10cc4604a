package com.calverex.smart.login.core.callback

/** Told each time a config value changes. */
fun interface IValueChangeCallback<T> {
    fun onChanged(value: T)
}
