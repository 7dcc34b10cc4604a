package com.calverex.smart.personal.icon.choose.activity

/** Told the default avatar the user chose (the last segment of its path). */
interface ChooseCallback {
    fun onChosen(icon: String)
}
