/*
 * Normalises a string by deleting every colon and lowercasing the rest, so "AA:BB:0C" becomes
 * "aabb0c".
 */
package com.calverex.smart.activator.core.kit.utils

fun String.lowAndRemoveColon(): String {
    return replace(":", "").lowercase()
}
