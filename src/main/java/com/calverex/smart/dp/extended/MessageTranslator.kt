package com.calverex.smart.dp.extended

/** Turns a data point's value into the text shown for it; null when it has none. */
interface MessageTranslator {
    fun translate(value: Int): String?
}
