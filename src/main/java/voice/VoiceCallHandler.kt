/*
 * Answers Flutter method channel calls for the activity, with mode choosing between two sets of
 * calls. Mode 0 serves only maxTextureSize, whose work runs on a new thread. Any other mode
 * reports microphone access and sets the voice capture policy stored in FlautoVoiceApmSession. It
 * also reads the capture effect state of FlautoRecorderEngine and FlautoVoiceApmSession into one
 * map. Unknown method names are answered with notImplemented.
 */
package voice

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log

import com.dalrolia.sevenTech.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.RecordAudioOpHelper
import io.sentry.android.core.internal.util.MergedDispatchRunnable

import java.util.HashMap

import xyz.renrelor.TauEngine.FlautoRecorderEngine
import xyz.renrelor.TauEngine.FlautoVoiceApmSession

class VoiceCallHandler(val activity: MainActivity, val mode: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (this.mode) {
            0 -> {
                if (call.method == "maxTextureSize") {
                    // result is passed to MergedDispatchRunnable on that thread instead of being
                    // answered here.
                    Thread(MergedDispatchRunnable(25, activity, result)).start()
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                val context = this.activity
                when (call.method) {
                    "hasRecordAudioAccess" -> {
                        var grant = false
                        // Without the permission, the app-op is never
                        // checked and the answer is false.
                        if (context.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                            // API 29 and later use RecordAudioOpHelper. Earlier versions use the
                            // deprecated checkOpNoThrow, which reports a mode instead of throwing.
                            val a = if (Build.VERSION.SDK_INT >= 29) {
                                RecordAudioOpHelper.checkRecordAudioOp(manager, Process.myUid(), context.packageName)
                            } else {
                                @Suppress("DEPRECATION")
                                manager.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), context.packageName)
                            }
                            // Allowed and default modes count as access. Foreground mode counts
                            // only on API 28 and later.
                            grant = (a == AppOpsManager.MODE_ALLOWED
                                || a == AppOpsManager.MODE_DEFAULT
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                    && a == AppOpsManager.MODE_FOREGROUND))
                        }
                        result.success(grant)
                    }
                    "setNurCapturePolicy" -> {
                        // as? yields null for a missing or non-string argument, which then maps to
                        // half_duplex.
                        val requested = call.arguments as? String
                        // Unknown or missing policies fall back to half duplex.
                        val policy = when (requested) {
                            "platform_forced_remote" -> "platform_forced_remote"
                            "aec3" -> "aec3"
                            else -> "half_duplex"
                        }
                        // Only a change of policy is logged; the value is stored either way.
                        if (policy != FlautoVoiceApmSession.capturePolicy) {
                            Log.i("NurVoiceApm", "capture policy set to $policy")
                        }
                        FlautoVoiceApmSession.capturePolicy = policy
                        result.success(null)
                    }
                    "getCaptureEffectsPosture" -> {
                        val posture = HashMap<String, Any?>()
                        posture["echo_cancellation_requested"] = FlautoRecorderEngine.echoCancellationRequested
                        posture["voice_communication_source"] = FlautoRecorderEngine.voiceCommunicationSource
                        posture["aec_available"] = FlautoRecorderEngine.aecAvailable
                        posture["aec_enabled"] = FlautoRecorderEngine.aecEnabled
                        posture["ns_enabled"] = FlautoRecorderEngine.nsEnabled
                        posture["agc_enabled"] = FlautoRecorderEngine.agcEnabled
                        posture["input_sample_rate_hz"] = FlautoRecorderEngine.inputSampleRateHz
                        val diagnostics = HashMap<String, Any?>()
                        diagnostics["apm_active"] = FlautoVoiceApmSession.aecActive
                        diagnostics["aec3_enabled"] = FlautoVoiceApmSession.aecActive
                        diagnostics["capture_source"] = FlautoVoiceApmSession.apmBackend
                        diagnostics["audiotrack_buffer_ms"] = FlautoVoiceApmSession.audioTrackBufferMs
                        diagnostics["degrade_reason"] = FlautoVoiceApmSession.degradeReason
                        diagnostics["capture_policy"] = FlautoVoiceApmSession.capturePolicy
                        val erle = FlautoVoiceApmSession.erleDb
                        val delay = FlautoVoiceApmSession.delayMs
                        // An ERLE of NaN is sent as null. A negative delay becomes null, while
                        // zero, positive values and NaN pass through, since NaN < 0.0 is false.
                        diagnostics["aec3_erle_db"] = if (erle.isNaN()) null else erle
                        diagnostics["aec3_delay_ms"] = if (!(delay < 0.0)) delay else null
                        // The two maps share no key, so putAll adds every diagnostic beside the
                        // effect flags, and the caller gets one flat map.
                        posture.putAll(diagnostics)
                        result.success(posture)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
