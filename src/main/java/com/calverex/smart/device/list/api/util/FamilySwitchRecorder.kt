/*
 * A Recorder whose key falls back to "family-switch" when none is given.
 */
package com.calverex.smart.device.list.api.util

internal class FamilySwitchRecorder(key: String? = null) : Recorder(key ?: "family-switch") {
}
