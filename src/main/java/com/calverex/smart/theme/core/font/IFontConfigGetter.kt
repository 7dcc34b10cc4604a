package com.calverex.smart.theme.core.font

/** The app font's family name and its asset path. */
interface IFontConfigGetter {
    fun getFontName(): String
    fun getFontPath(familyName: String): String
}
