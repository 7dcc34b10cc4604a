/*
 * Runs one of many unrelated actions on a payload, chosen by kind, so a single Runnable type can
 * be posted for all of them. run casts payload to the type that kind expects, and a kind paired
 * with another payload type fails with ClassCastException. Kinds 0 and 2 drive the activation
 * countdown and the scan stop. Kind 9 runs a wrapped Runnable at background priority.
 */
package unnamed

import android.os.Process

import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.window.layout.WindowLayoutInfo

import com.facebook.imagepipeline.core.PriorityThreadFactory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.tencent.ai.tvs.web.TVSWebController
import com.calverex.android.universal.apimanager2.ModuleInfoRepo
import com.calverex.sdk.ble.core.blemesh.BleMeshController
import com.calverex.sdk.ble.core.manager.NormalBleConnectManager
import com.calverex.sdk.bluetooth.ppbqdbq
import com.calverex.sdk.bluetooth.qpqbpdp
import com.calverex.sdk.device.bbppbbd
import com.calverex.sdk.device.dqdqbbq
import com.calverex.sdk.device.dqqdbpp
import com.calverex.sdk.device.ppbdqqp
import com.calverex.sdk.device.pqdqpdp
import com.calverex.sdk.device.qbbdpbq
import com.calverex.sdk.hardware.bpbbpdd
import com.calverex.sdk.hardware.dpdqppp
import com.calverex.sdk.hardware.model.GwTransferModel
import com.calverex.sdk.hardware.pppbppp
import com.calverex.sdk.home.OooOOO
import com.calverex.sdk.home.o000
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.homepage.block.OneShotBlock

import io.flutter.plugin.common.MethodChannel

// The kind selects which action is run on the payload.
class TaskRunnable(val payload: Any, val kind: Int) : Runnable {
    /**
     * A plain function becomes kind 1, which just invokes it.
     */
    constructor(function: Function0<*>) : this(function, 1)
    /**
     * A Runnable passed with a factory becomes kind 9 and is run at lowered priority.
     */
    constructor(factory: PriorityThreadFactory, b: Runnable) : this(b, 9)

    override fun run() {
        when (kind) {
            0 -> {
                val sActivateView = payload as CountdownTimer
                // The post-decrement compares the old value. Starting from delay 2, runs see 2, 1
                // and then 0, so the timeout fires on the third run.
                if (sActivateView.delay-- <= 0L) {
                    logi("activeStep --- stopCountdown", "actp")
                    // Cancelling the future and shutting down the executor stops further ticks
                    // before the timeout callback is invoked.
                    val future = sActivateView.scheduledFuture
                    if (future != null) {
                        future.cancel(true)
                    }
                    sActivateView.executor.shutdown()
                    logi("activeStep --- timeout", "actp")
                    sActivateView.callback.invoke()
                }
            }
            1 -> (payload as Function0<*>).invoke()
            2 -> {
                val sActivateView = payload as ScanDeviceSession
                logd(" -----  stopScan by countDownHandler !", "ScanDeviceManager")
                // The scan callback is told the scan finished before the scan for the same key is
                // stopped.
                sActivateView.scanKey.scanCallback.scanFinish()
                ThingActivatorScanDeviceManager.stopScan(sActivateView.scanKey)
            }
            3 -> {
                val processLifecycleOwner = payload as ProcessLifecycleOwner
                val lifecycle = processLifecycleOwner.f
                // ON_PAUSE is dispatched first, when b is 0, and it sets c. The ON_STOP check then
                // reads c, so both events can fire in one run when a and b are both 0.
                if (processLifecycleOwner.b == 0) {
                    processLifecycleOwner.c = true
                    lifecycle.c(Lifecycle.Event.ON_PAUSE)
                }
                if (processLifecycleOwner.a == 0 && processLifecycleOwner.c) {
                    lifecycle.c(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.d = true
                }
            }
            4 -> {
                val defaultAnalyticsCollector3 = payload as DefaultAnalyticsCollector
                val eventTime = defaultAnalyticsCollector3.o()
                // Builds an event time from o() and passes it with 1028 and a CoroutineStateGuard,
                // then calls f.d().
                defaultAnalyticsCollector3.A(
                    eventTime,
                    1028,
                    CoroutineStateGuard(eventTime, 15)
                )
                defaultAnalyticsCollector3.f.d()
            }
            5 -> {
                (payload as SsMediaSource).n0()
            }
            6 -> throw NullPointerException()
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val flutterEmbeddingStream = payload as Consumer<WindowLayoutInfo>
                // The consumer receives a layout with an empty feature list.
                flutterEmbeddingStream.accept(WindowLayoutInfo(emptyList()))
            }
            8 -> OneShotBlock.a(payload as OneShotBlock)
            9 -> {
                val runnable = payload as Runnable
                try {
                    // Priority 10 is Android's background thread priority. A failure to set it is
                    // swallowed, so the wrapped runnable still runs.
                    Process.setThreadPriority(10)
                } catch (th: Throwable) {
                }
                runnable.run()
            }
            10 -> {
                val delayManager = payload as WorkInitializer
                // The WorkInitializer itself goes into an AdapterItemClickListener of kind 12,
                // which is passed to d.d.
                delayManager.d.d(AdapterItemClickListener(delayManager, 12))
            }
            11 -> {
                val platformViewsController = payload as MethodChannel.Result
                platformViewsController.notImplemented()
            }
            12 -> {
                val cookie = payload as TVSWebController
                cookie.flushCookies()
            }
            // Kinds 13 to 28 and the default each hand the cast payload to a single method or
            // static function.
            13 -> ModuleInfoRepo.a(payload as Map<*, *>)
            14 -> BleMeshController.a(payload as BleMeshController)
            15 -> NormalBleConnectManager.a(payload as NormalBleConnectManager)
            16 -> {
                val bean = payload as ppbqdbq
                bean.pdqppqb()
            }
            17 -> {
                val bean2 = payload as qpqbpdp
                bean2.qddqppb()
            }
            18 -> {
                val bean3 = payload as bbppbbd
                bean3.bdpdqbp()
            }
            19 -> dqdqbbq.bdpdqbp(payload as java.util.ArrayList<*>)
            20 -> {
                val dispatcher = payload as dqqdbpp
                dispatcher.pdqppqb()
            }
            21 -> {
                val sender = payload as ppbdqqp
                sender.pbpdpdp()
            }
            22 -> pqdqpdp.bdpdqbp(payload as HashMap<*, *>)
            23 -> {
                val listener = payload as qbbdpbq
                listener.qddqppb()
            }
            24 -> {
                val builder = payload as bpbbpdd.bdpdqbp
                builder.bdpdqbp()
            }
            25 -> {
                val manager = payload as dpdqppp
                manager.qqpddqd()
            }
            26 -> {
                val gwTransferModel = payload as GwTransferModel
                gwTransferModel.bdpdqbp()
            }
            27 -> {
                val jacActActualSectionDialog = payload as pppbppp
                jacActActualSectionDialog.pbpdbqp()
            }
            28 -> {
                val task = payload as pppbppp.qpppdqb
                task.bdpdqbp()
            }
            else -> OooOOO.OooO0O0(payload as o000)
        }
    }
}
