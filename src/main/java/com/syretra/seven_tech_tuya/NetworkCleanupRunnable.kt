/*
 * The callback is read from the shared ObjectRef when run() executes, not at construction, so a
 * callback stored into the ref after this runnable is built is still the one unregistered.
 */
package com.syretra.seven_tech_tuya

import android.net.ConnectivityManager
import android.view.View
import io.flutter.plugin.common.MethodChannel
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import kotlin.jvm.internal.Ref

/// Mode 0 unregisters the WiFi validation network callback and answers the
/// result; mode 1 hands a view capture on to [PixelCopyStrategy].
internal class NetworkCleanupRunnable private constructor(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val ok: Boolean,
) : Runnable {
    /**
     * Reorders the arguments into first = callback ref, second = result, third =
     * connectivityManager, the slots that run() casts.
     */
    constructor(
        callback: Ref.ObjectRef<ConnectivityManager.NetworkCallback?>,
        result: MethodChannel.Result,
        ok: Boolean,
        plugin: SevenTechTuyaPlugin,
        connectivityManager: ConnectivityManager,
    ) : this(0, callback, result, connectivityManager, ok)

    /**
     * Keeps the argument order, so run() reads strategy, view, node in the first, second and third
     * slots.
     */
    constructor(
        strategy: PixelCopyStrategy,
        view: View,
        node: ViewHierarchyNode,
        ok: Boolean,
    ) : this(1, strategy, view, node, ok)

    override fun run() {
        when (mode) {
            0 -> {
                // A null element skips unregistering, but the result is still answered with ok.
                val callback = (first as Ref.ObjectRef<*>).element as ConnectivityManager.NetworkCallback?
                val result = second as MethodChannel.Result
                val connectivityManager = third as ConnectivityManager
                // runCatching swallows the IllegalArgumentException that unregisterNetworkCallback
                // throws for a callback not registered, so success() is still reached.
                callback?.let { runCatching { connectivityManager.unregisterNetworkCallback(it) } }
                result.success(ok)
            }

            else -> PixelCopyStrategy.c(
                first as PixelCopyStrategy,
                second as View,
                third as ViewHierarchyNode,
                ok,
            )
        }
    }
}
