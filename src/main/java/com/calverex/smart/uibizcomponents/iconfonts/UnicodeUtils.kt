/*
 * Turns a hex code point string into its character string; non-hex input throws
 * NumberFormatException.
 */
package com.calverex.smart.uibizcomponents.iconfonts

fun String.encode(): String {
    return String(Character.toChars(Integer.parseInt(this, 16)))
}
