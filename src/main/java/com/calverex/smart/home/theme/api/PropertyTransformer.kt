package com.calverex.smart.home.theme.api

/** Turns a view property's value into its themed value for the home theme, a view style and dark mode. */
interface PropertyTransformer<T> {
    fun transform(theme: HomeTheme?, style: Int, dark: Boolean, data: T): T
}
