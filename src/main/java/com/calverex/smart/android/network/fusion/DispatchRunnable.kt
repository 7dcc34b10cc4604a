/*
 * Holds an integer selector and three untyped values, then on run() casts the values and hands
 * them to one handler picked by the selector. Both constructors only store arguments, and every
 * field is a val, so what run() does is fixed once the object is built. Flags 0 through 28 each
 * select their own handler, and every other value goes to the last branch. A caller must put into
 * each slot the type that its flag's branch expects, because the types are checked only when run()
 * casts them.
 */
package com.calverex.smart.android.network.fusion

import android.content.Context
import android.util.Pair
import android.view.View
import android.webkit.WebView

import chip.devicecontroller.SharedHelpers

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calverex.smart.android.network.highway.HighwayBusiness
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.audiomanager.network.DownloadHelper
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.device.restart.bean.DeviceRestartBaseResponse
import com.calverex.smart.device.restart.business.DeviceRestartManager
import com.calverex.smart.health.HealthDataManager
import com.calverex.smart.health.api.HealthDataService
import com.calverex.smart.health.atop.bean.LocalConfigBean
import com.calverex.smart.health.store.StoreCommon
import com.calverex.smart.ipc.panel.api.base.utils.`UploadFileHelper$fileUpload$1`
import com.calverex.smart.jsbridge.utils.BaseWebViewClient
import com.calverex.smart.messagepush.impl.MessagePushImpl
import com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarPresenter
import com.calverex.smart.personal.account.info.plug.cell.avatar.`PersonalInfoAvatarPresenter$saveBitmap$1`
import com.calverex.smart.personal.setting.plug.cell.diyHome.plugin.DiyHomeDataPluginCell
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.cell.ThingCommonCell

import fr.velreto.bonsoir.BonsoirAction
import fr.velreto.bonsoir.BonsoirService

import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.impl.e0
import io.appmetrica.analytics.impl.y1
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.performance.HttpMetricOptions
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SentryOptions
import io.sentry.SpanContext
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.ExecutorsKt
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.cache.PersistingScopeObserver

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Response

class DispatchRunnable : Runnable {

    /**
     * Picks the branch in run(). The second constructor always sets 8, while the first takes any
     * integer.
     */
    @JvmField
    val flag: Int
    /**
     * The three slots are typed Any?, so a wrong type passes construction and fails only at the
     * cast in run().
     */
    @JvmField
    val value1: Any?
    @JvmField
    val value3: Any?
    @JvmField
    val value2: Any?

    constructor(value1: Any?, flag: Int, value2: Any?, value3: Any?) {
        this.flag = flag
        this.value1 = value1
        this.value2 = value2
        this.value3 = value3
    }

    /**
     * Sets flag 8 and stores the call in value3 and the callback in value2, which are the slots
     * branch 8 reads.
     */
    constructor(value1: IOException?, value3: Call?, value2: Function1<*, *>?) {
        this.flag = 8
        this.value1 = value1
        this.value3 = value3
        this.value2 = value2
    }

    /**
     * Each branch casts the slots and calls its handler once on the calling thread. A wrong type,
     * or a null in a non-null cast, throws from run(). Any flag outside 0 to 28, negative ones
     * included, reaches the final else branch.
     */
    override fun run() {
        // flag selects which callback receives the stored values
        when (flag) {
            // Flags 0 and 2 have the same shape: a task, the Response it received and the Call
            // that produced it.
            0 -> {
                FusionBusiness.RequestTask.handleResponse(
                    value1 as FusionBusiness.RequestTask, value2 as Response, value3 as Call
                )
            }
            1 -> {
                // value3 is passed uncast, so any object or null is accepted here.
                HighwayBusiness.CacheableRequestTask.handleBusinessResponse(
                    value1 as HighwayBusiness.CacheableRequestTask, value2 as BusinessResponse, value3
                )
            }
            2 -> {
                HighwayBusiness.RequestTask.handleResponse(
                    value1 as HighwayBusiness.RequestTask, value2 as Response, value3 as Call
                )
            }
            3 -> DownloadHelper.startDownload(value1 as DownloadHelper, value2 as String, value3 as String)
            // The LongRef is shared by reference, so a change the handler makes to it is visible
            // to whoever holds the same Ref.
            4 -> AudioRecorder.handleAudioBlock(value1 as AudioRecorder, value2 as Ref.LongRef, value3 as AudioBlock)
            5 -> DeviceRestartManager.handleRestartResponse(
                value1 as DeviceRestartBaseResponse, value2 as DeviceRestartManager, value3 as String
            )
            6 -> HealthDataManager.fetchHealthData(
                value1 as String, value2 as String, value3 as HealthDataService.HealthCallback
            )
            // Casts to star-projected types such as List<*>, Pair<*, *>, Map<*, *>, Function1<*,
            // *> and TaskCompletionSource<*> check only the outer class and never the elements or
            // type arguments.
            7 -> StoreCommon.saveLocalConfig(value1 as List<*>, value2 as String, value3 as LocalConfigBean)
            // Reads value3 as the call and value2 as the callback, matching the second
            // constructor's layout.
            8 -> `UploadFileHelper$fileUpload$1`.onUploadFailure(
                value1 as IOException, value3 as Call, value2 as Function1<*, *>
            )
            // Pair is android.util.Pair from the imports, not Kotlin's Pair.
            9 -> BaseWebViewClient.runOnWebView(value1 as String, value2 as WebView, value3 as Pair<*, *>)
            10 -> MessagePushImpl.handleDevicePush(value1 as MessagePushImpl, value2 as String, value3 as DeviceBean)
            11 -> `PersonalInfoAvatarPresenter$saveBitmap$1`.onBitmapSaved(
                value1 as PersonalInfoAvatarPresenter, value2 as String, value3 as String
            )
            12 -> DiyHomeDataPluginCell.updateView(value1 as View, value2 as String, value3 as DiyHomeDataPluginCell)
            13 -> ThingCommonCell.applyText(value1 as CharSequence, value2 as ThingTextView, value3 as ThingCommonCell)
            // Nothing is sent when the action has no sink. The message may be null, and value3 is
            // passed uncast as the error details.
            14 -> {
                val action = value1 as BonsoirAction
                val message = value2 as String?
                val sink = action.eventSink
                if (sink != null) {
                    // The error code is action.type with "Error" appended.
                    sink.error(action.type + "Error", message, value3)
                }
            }
            15 -> {
                val action = value1 as BonsoirAction
                val id = value2 as String?
                val service = value3 as BonsoirService?
                val sink = action.eventSink
                if (sink != null) {
                    // The map always has an id entry, which may be null.
                    val map = SharedHelpers.mapOf("id", id)
                    // A service entry is added only when a service was given, so listeners must
                    // allow it to be missing.
                    if (service != null) {
                        map.put("service", service.a("service."))
                    }
                    sink.success(map)
                }
            }
            // From here on, each branch passes the slots as value1, value2, value3, in that order,
            // to the named method.
            16 -> O0.a(value1 as O0, value2 as PluginErrorDetails, value3 as String)
            17 -> e0.a(value1 as e0, value2 as Context, value3 as AppMetricaLibraryAdapterConfig)
            // Unlike its neighbours, this calls the method on value1 itself and passes only value2
            // and value3.
            18 -> (value1 as y1).b(value2 as Context, value3 as AppMetricaConfig)
            19 -> FlutterFirebaseAnalyticsPlugin.v(
                value1 as FlutterFirebaseAnalyticsPlugin, value2 as String, value3 as TaskCompletionSource<*>
            )
            20 -> FlutterFirebaseCorePlugin.f(
                value1 as FirebaseApp, value2 as TaskCompletionSource<*>, value3 as FlutterFirebaseCorePlugin
            )
            21 -> FirebaseRemoteConfigPlugin.j(
                value1 as Map<*, *>, value2 as FirebaseRemoteConfig, value3 as TaskCompletionSource<*>
            )
            22 -> FirebaseRemoteConfigPlugin.e(
                value1 as FirebaseApp, value2 as FirebaseRemoteConfigPlugin, value3 as TaskCompletionSource<*>
            )
            23 -> FlutterFirebasePerformancePlugin.g(
                value1 as String, value2 as Function1<*, *>, value3 as FlutterFirebasePerformancePlugin
            )
            24 -> FlutterFirebasePerformancePlugin.e(
                value1 as HttpMetricOptions, value2 as Function1<*, *>, value3 as FlutterFirebasePerformancePlugin
            )
            // The cast needs exactly a byte array; other array types throw.
            25 -> NdkScopeObserver.h(value1 as NdkScopeObserver, value2 as ByteArray, value3 as String)
            26 -> PixelCopyStrategy.e(value1 as PixelCopyStrategy, value2 as View, value3 as List<*>)
            27 -> ExecutorsKt.a(value1 as Runnable, value2 as SentryOptions, value3 as String)
            28 -> PersistableLinkedList.e(
                value1 as PersistableLinkedList, value2 as ReplayRecording, value3 as ReplayCache
            )
            else -> PersistingScopeObserver.b(value1 as PersistingScopeObserver, value2 as SpanContext, value3 as IScope)
        }
    }

}
