package com.calverex.smart.personal.setting.dark.model

/** The app's colour mode as the theme keeps it. */
interface IDarkColorModeModel {
    fun isSupportDarkMode(): Boolean
    fun disableFollowSystem(): Int
    fun enableDarkMode()
    fun enableFollowSystem()
    fun enableNormalMode()
    fun getAppUiMode(): Int
    fun onDestroy()
}
