package com.calverex.sdk.ble.core.blemesh

/**
 * Both helpers ignore the tag and never invoke the lambda, so callers can pass costly message
 * builders at no cost.
 */
internal class BleMeshLog {

    companion object BleMeshLogHelper {

        // Intentionally empty: the lazy message is never evaluated.
        fun logLazy(tag: String?, function: () -> String) {
        }

        // Intentionally empty: the lazy message is never evaluated.
        fun logLazyWarn(tag: String?, function: () -> String) {
        }
    }
}
