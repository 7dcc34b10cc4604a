package com.calverex.smart.home.theme.api

/** What the theme transformers read: the tab on screen, each tab's alpha and the home theme. */
interface ThemeDataHolder {
    val currentTab: String?

    fun getTabAlpha(tab: String): Float?

    fun getHomeTheme(): HomeTheme?
}
