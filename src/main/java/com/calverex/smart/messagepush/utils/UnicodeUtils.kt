package com.calverex.smart.messagepush.utils

object UnicodeUtils {
    /** Text with every character outside ASCII written as \uXXXX (for the logs). */
    fun toUnicode(text: String): String {
        val out = StringBuilder()
        for (c in text) {
            if (c.code < 0x80) out.append(c) else out.append("\\u").append(String.format("%04x", c.code))
        }
        return out.toString()
    }
}
