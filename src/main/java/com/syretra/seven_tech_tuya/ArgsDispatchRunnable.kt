/*
 * Holds five untyped arguments and an integer mode, then hands them to one fixed call when run.
 * run() casts each argument to the type that the chosen call expects, so the creator must put
 * every value in the slot its mode reads. The casts are unchecked until run() executes. A wrong
 * type, or a null in a non-nullable slot, throws at that moment and not at construction.
 */
package com.syretra.seven_tech_tuya

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.gms.tasks.TaskCompletionSource
import com.calverex.android.universal.apimanager.util.TUNIAsyncReporter
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.sdk.hardware.dpdqppp
import com.calverex.sdk.hardware.dqdbbqp
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.DispatchSubFunctionUtils
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.CoreFirebaseOptions
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.sentry.ILogger
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Argument order matters per mode: the same slot holds a Ref.BooleanRef in mode 0 but a
 * TUNIContext in modes 1 and 2.
 */
internal class ArgsDispatchRunnable(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val mode: Int,
) : Runnable {
    /**
     * The suppression covers the generic casts (Ref.ObjectRef, TaskCompletionSource, Map, List,
     * AtomicReference), whose type arguments are erased and never checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Modes 0 through 6 each pick a target; any other value, including a negative one, falls
        // to the else branch.
        when (mode) {
            // Mode 0 always passes false as the last argument, unlike
            // WifiValidationCallback.onAvailable, which passes the computed SSID match.
            0 -> SevenTechTuyaPlugin.postWifiValidationResult(
                arg0 as Ref.BooleanRef,
                arg1 as SevenTechTuyaPlugin,
                arg2 as Ref.ObjectRef<ConnectivityManager.NetworkCallback?>,
                arg3 as MethodChannel.Result,
                arg4 as ConnectivityManager,
                false,
            )

            // Modes 1 and 2 share one argument layout; here arg3 and arg4 pass through uncast and
            // may be null.
            1 -> TUNIAsyncReporter.b(
                arg0 as TUNIContext,
                arg1 as String,
                arg2 as String,
                arg3,
                arg4,
            )

            // Unlike mode 1, arg4 must be a Map<String, String> or null.
            2 -> TUNIAsyncReporter.a(
                arg0 as TUNIContext,
                arg1 as String,
                arg2 as String,
                arg3,
                arg4 as Map<String, String>?,
            )

            // arg0 is the receiver here; arg3 and arg4 may be null.
            3 -> (arg0 as dpdqppp.pbddddb).bdpdqbp(
                arg1 as JSONArray,
                arg2 as DeviceBean,
                arg3 as JSONObject?,
                arg4 as List<Nothing>?,
            )

            // arg0 is the receiver; only arg3 may be null among the cast arguments.
            4 -> (arg0 as dqdbbqp).bdpdqbp(
                arg1 as String,
                arg2 as String,
                arg3 as String?,
                arg4,
            )

            // Only arg4 may be null; the other four casts are non-nullable.
            5 -> DispatchSubFunctionUtils.b(
                arg0 as DeviceBean,
                arg1 as GroupBean,
                arg2 as ITUNIChannelCallback,
                arg3 as TUNIContext,
                arg4 as ITUNIChannelCallback?,
            )

            // Every argument is cast non-null, so a missing value in any slot throws before the
            // call.
            6 -> FlutterFirebaseCorePlugin.c(
                arg0 as Context,
                arg1 as CoreFirebaseOptions,
                arg2 as String,
                arg3 as TaskCompletionSource<Unit>,
                arg4 as FlutterFirebaseCorePlugin,
            )

            else -> ViewHierarchyEventProcessor.a(
                arg0 as AtomicReference<ViewHierarchyNode>,
                arg1 as View,
                arg2 as List<Nothing>,
                arg3 as CountDownLatch,
                arg4 as ILogger,
            )
        }
    }
}
