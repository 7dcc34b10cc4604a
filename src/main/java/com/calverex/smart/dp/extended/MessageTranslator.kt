package com.calverex.smart.dp.extended

/** Turns a data point's raw value into the text shown for it; null when it has no translation. */
interface MessageTranslator {
    fun translate(value: Int): String?
}
