/*
 * Parses NFC launch intents, keeps card actions and device keys in a local store, builds NDEF
 * provisioning bytes and writes them to a device over BLE, and runs card actions by sending a
 * remote-action beacon. Provisioning and card actions each launch a coroutine in one shared
 * main-thread scope. That coroutine runs a private Flow of states, forwards each state to the
 * caller's StateCallback, and is returned wrapped in a Cancellable. Callback-based cloud, BLE and
 * beacon APIs are turned into suspend functions with suspendCancellableCoroutine, and every resume
 * is guarded by isActive. Failures reach the caller as Failure states with a message and, for card
 * actions, a numeric code.
 */
package com.calverex.smart.sdk.internal

import android.content.Intent
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.AppShowInfoRequest
import com.calverex.sdk.device.INfcManager
import com.calverex.sdk.device.NdefDataGenerator
import com.calverex.sdk.device.NfcCardActionStore
import com.calverex.sdk.device.NfcEventReporter
import com.calverex.sdk.device.NfcIntentParser
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.enums.BeaconRemoteErrorCode
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.internal.bean.AppShowInfo
import com.calverex.smart.sdk.internal.exception.BlePublishTransDataException
import com.calverex.smart.sdk.internal.exception.NfcException
import com.calverex.smart.sdk.internal.exception.NfcLibException
import com.calverex.smart.sdk.nfclib_api.bean.CardActionData
import com.calverex.smart.sdk.nfclib_api.bean.CcData
import com.calverex.smart.sdk.nfclib_api.bean.DeviceKeys
import com.calverex.smart.sdk.nfclib_api.bean.NfcActionState
import com.calverex.smart.sdk.nfclib_api.bean.NfcCardAction
import com.calverex.smart.sdk.nfclib_api.bean.ParsedNfcData
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningInfo
import com.calverex.smart.sdk.nfclib_api.bean.ProvisioningState
import com.calverex.smart.sdk.nfclib_api.callback.Cancellable
import com.calverex.smart.sdk.nfclib_api.callback.StateCallback
import com.calverex.smart.sdk.nfclib_api.exception.NfcActionException
import com.calverex.smart.sdk.nfclib_api.exception.NfcParseException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * All state lives in the card store and the coroutine scope, and one instance serves every call,
 * so jobs from different calls run side by side in the same scope.
 */
class NfcManagerImpl : INfcManager {

    /**
     * Backs the find and store methods and the pre-check in performCardActionInternal that
     * verifies the card was added for the device.
     */
    private val cardStore: NfcCardActionStore = NfcCardActionStore()
    /**
     * SupervisorJob keeps a failing provisioning or card-action job from cancelling its siblings,
     * and Main.immediate runs StateCallback invocations on the main thread, starting at once when
     * the launch already happens there.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        // The single %s is replaced by appIdCompress when generateProvisioningData has to build a
        // base URL itself.
        const val baseUrlFormat = "https://%s.c.nfc-link.example/c/l0"
        // Also read by the nested listener classes, which have no outer instance and so reach the
        // tag only through the companion.
        const val logTag = "thingNfc_NfcManagerImpl"
    }

    /**
     * Returned by performCardAction; cancel() only acts, and logs, while the job is still active,
     * so repeated calls are harmless.
     */
    private class CardActionCanceller(private val job: Job) : Cancellable {
        override fun cancel() {
            if (job.isActive) {
                job.cancel()
                L.d("thingNfc_NfcManagerImpl", "performCardAction job cancelled.")
            }
        }
    }

    /**
     * Returned by provisionDevice; it cancels unconditionally, which does nothing on a job that
     * has already completed.
     */
    private class ProvisionCanceller(private val job: Job) : Cancellable {
        override fun cancel() {
            job.cancel()
        }
    }

    @Throws(NfcParseException::class)
    override fun parseNfcIntent(intent: Intent): ParsedNfcData {
        // T1 is taken before parsing so the reported launch time includes the parsing work.
        val timestampT1 = System.currentTimeMillis()
        val currentAppPackageName = ThingSmartSdk.getApplication().packageName
        // Parse errors from NfcIntentParser are not caught here and reach the caller, as the
        // @Throws declaration states.
        val parsedData = NfcIntentParser.parse(intent, currentAppPackageName)

        // 上报 T1 打点
        try {
            val ccData = parsedData.ccData
            // Only control-action data with a non-empty deviceId is reported; any other payload is
            // returned without reporting, and a reporting error is only logged so the parsed data
            // is still returned.
            if (ccData is CcData.ControlActionData && !ccData.deviceId.isNullOrEmpty()) {
                NfcEventReporter.reportLaunch(ccData.deviceId, timestampT1, "launcher")
            }
        } catch (e: Exception) {
            L.e(logTag, "Failed to log T1", e)
        }

        return parsedData
    }

    override fun findNfcCardAction(cardUid: String, deviceId: String): NfcCardAction? {
        // Any store exception becomes null, so callers cannot tell an absent entry from a failed
        // lookup.
        return try {
            cardStore.findCardAction(cardUid, deviceId)
        } catch (e: Exception) {
            L.e(logTag, "findNfcCardAction failed with exception", e)
            null
        }
    }

    override fun findDeviceKeys(uid: String, deviceId: String): DeviceKeys? {
        // Same contract as findNfcCardAction: a store exception is logged and turned into null.
        return try {
            cardStore.findDeviceKeys(uid, deviceId)
        } catch (e: Exception) {
            L.e(logTag, "findNfcCardAction failed with exception", e)
            null
        }
    }

    override fun storeNfcCardAction(cardInfo: NfcCardAction): Boolean {
        // A store exception yields false, the same result as a store that reports it did not save.
        return try {
            cardStore.storeCardAction(cardInfo)
        } catch (e: Exception) {
            L.e(logTag, "storeNfcCardInfo failed with exception", e)
            false
        }
    }

    /**
     * Suspends only when the package name or base URL is empty and the cloud must be asked for app
     * info. For example, if both are empty and the cloud returns a null packageNameAndroid and an
     * appIdCompress of "abc", the app's own package name is used and the URL becomes baseUrlFormat
     * with "abc" filled in. If appIdCompress is null or empty, the URL stays empty and code 1002
     * is thrown.
     */
    override suspend fun generateProvisioningData(params: ProvisioningInfo): ByteArray {
        var finalPackageName = params.appPackageName
        var finalBaseUrl = params.baseUrl

        if (finalPackageName.isEmpty() || finalBaseUrl.isEmpty()) {
            L.d(logTag, "Package name or base URL is empty, attempting to fetch from cloud...")
            try {
                // The callback request is started on the IO dispatcher; the result comes back to
                // the caller's context when withContext returns.
                val appInfo = withContext(Dispatchers.IO) {
                    getAppShowInfoAsync()
                }
                L.i(logTag, "Successfully fetched app info from cloud: $appInfo")

                // Cloud values only fill fields that were empty, so a non-empty value supplied in
                // params always wins.
                if (finalPackageName.isEmpty()) {
                    finalPackageName = appInfo.packageNameAndroid ?: ThingSmartSdk.getApplication().packageName
                }

                if (finalBaseUrl.isEmpty()) {
                    val appIdCompress = appInfo.appIdCompress
                    if (!appIdCompress.isNullOrEmpty()) {
                        finalBaseUrl = String.format(baseUrlFormat, appIdCompress)
                        L.i(logTag, "Constructed baseUrl from appIdCompress: $finalBaseUrl")
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.e(logTag, "Failed to fetch app info from cloud. This will cause data generation to fail.", e)
                throw NfcException(1001, "Failed to fetch required app info from cloud: ${e.message}")
            }
        }

        // Reached when the cloud path was skipped or did not set the name. The package name
        // therefore ends up non-empty on every path, while an empty base URL is fatal.
        if (finalPackageName.isEmpty()) {
            finalPackageName = ThingSmartSdk.getApplication().packageName
            L.w(logTag, "Package name is still empty, using application default: $finalPackageName")
        }

        if (finalBaseUrl.isEmpty()) {
            L.e(logTag, "Base URL is required but could not be obtained from local config or cloud.")
            throw NfcException(1002, "Base URL is required but could not be obtained.")
        }

        L.i(logTag, "Generating NDEF data with final parameters: package='$finalPackageName', url='$finalBaseUrl'")

        return NdefDataGenerator.toBytes(
            NdefDataGenerator.createNdefMessage(
                finalPackageName, finalBaseUrl, params.deviceId,
                params.protocolVersion, params.actionType, params.subType
            )
        )
    }

    /**
     * Resumes at most once: the success and failure callbacks check isActive, so a reply that
     * arrives after cancellation is dropped. Cancellation itself only logs and does not stop the
     * request.
     */
    private suspend fun getAppShowInfoAsync(): AppShowInfo = suspendCancellableCoroutine { continuation ->
        val appInfoService = AppShowInfoRequest()

        val callback = object : AppShowInfoRequest.Callback {
            override fun onSuccess(appInfo: AppShowInfo) {
                if (continuation.isActive) {
                    continuation.resume(appInfo)
                }
            }

            override fun onFailure(code: String) {
                if (continuation.isActive) {
                    // 创建一个带有具体失败原因的异常并传递
                    val exception = AppInfoCloudApiException(code)
                    continuation.resumeWithException(exception)
                }
            }
        }

        // The request is started before the cancellation handler is registered; the isActive
        // guards cover a reply in either order.
        appInfoService.fetch(callback)

        continuation.invokeOnCancellation {
            L.w(logTag, "getAppShowInfoAsync coroutine was cancelled.")
        }
    }

    override fun provisionDevice(params: ProvisioningInfo, callback: StateCallback<ProvisioningState>): Cancellable {
        // Errors from generation or the BLE write are turned by catch into one Failure state. The
        // order seen by the callback is GeneratingNdef, WritingToDevice, and then either Completed
        // or Failure.
        val job = coroutineScope.launch {
            provisionDeviceInternal(params)
                .catch { e ->
                    L.e(logTag, "provisionDevice failed with exception", e)
                    callback.onStateChanged(ProvisioningState.Failure(e.message ?: "Provisioning failed"))
                }
                .collect { state -> callback.onStateChanged(state) }
        }
        return ProvisionCanceller(job)
    }

    private fun provisionDeviceInternal(params: ProvisioningInfo): Flow<ProvisioningState> = flow {
        emit(ProvisioningState.GeneratingNdef)
        // Any NfcException from here (1001 or 1002) ends the flow before WritingToDevice is
        // emitted; only its message reaches the callback.
        val provisioningData = generateProvisioningData(params)

        emit(ProvisioningState.WritingToDevice)
        // sendBleDataAndWait reports errors as a Result rather than throwing, so the failure is
        // rethrown here to reach the catch in provisionDevice.
        val sendResult = sendBleDataAndWait(params.deviceId, provisioningData)
        if (sendResult.isFailure) {
            // 发送失败时抛出异常，由外层的 .catch 捕获
            throw sendResult.exceptionOrNull() ?: Exception("Unknown BLE write error")
        }

        emit(ProvisioningState.Completed)
    }

    override fun performCardAction(cardData: CardActionData, callback: StateCallback<NfcActionState>): Cancellable {
        val controlData = cardData.customData as? CcData.ControlActionData
        // The T2 start event is reported on the calling thread before the job is launched, and
        // only for control-action data with a non-null deviceId; an empty deviceId is still
        // reported.
        if (controlData?.deviceId != null) {
            val t2 = System.currentTimeMillis()
            NfcEventReporter.reportActionStart(controlData.deviceId, t2)
        }
        // Each state, including failures already turned into states by performCardActionInternal,
        // is passed to the callback on the main thread.
        val job = coroutineScope.launch {
            performCardActionInternal(cardData)
                .catch { e ->
                    L.e(logTag, "performCardAction failed with exception", e)
                    // Only NfcActionException carries a code; every other throwable maps to -1.
                    val code = if (e is NfcActionException) e.code else -1
                    callback.onStateChanged(NfcActionState.Failure(e.message ?: "Action failed due to an exception", code))
                }
                .collect { state -> callback.onStateChanged(state) }
        }
        return CardActionCanceller(job)
    }

    /**
     * Checks run in order: data type and fields (2006), a stored card for this uid and device
     * (1003), then the hex format of randomBytes (2006). Only after all of them pass is
     * AwaitingConfirmation emitted and the beacon sent, so invalid input fails after
     * PreparingAction alone.
     */
    private fun performCardActionInternal(cardData: CardActionData): Flow<NfcActionState> = flow {
        emit(NfcActionState.PreparingAction)
        val controlData = cardData.customData as? CcData.ControlActionData
            ?: throw NfcActionException("Invalid data for card action: CcData is not ControlActionData", 2006)

        // 检查：deviceId 和 randomBytes 不能为空
        if (controlData.deviceId.isNullOrEmpty() || controlData.randomBytes.isNullOrEmpty()) {
            // After this check deviceId is known to be non-empty, which is why the non-null
            // assertion below is used.
            throw NfcActionException("Invalid control data: deviceId or randomBytes is missing", 2006)
        }

        // 如果卡片未授权，立即以精确的错误码失败
        // 进行预检查
        val storedCardInfo = cardStore.findCardAction(cardData.uid, controlData.deviceId!!)
            ?: throw NfcActionException("Card key not found for device ${controlData.deviceId}. Please add the card first.", 1003)
        L.i(logTag, "Found stored card info: $storedCardInfo")

        //校验码，十六进制字符串如果有误，Android 端能立刻识别并抛出 NfcActionException
        val payload = try {
            // The decoded bytes are used only to validate randomBytes; the beacon request below
            // still receives the original hex string.
            HexUtil.hexStringToBytes(controlData.randomBytes)
        } catch (e: Exception) {
            throw NfcActionException("Invalid randomBytes format: not a valid hex string.", 2006)
        }

        // 检查解码后的字节数组是否为空
        if (payload == null || payload.isEmpty()) {
            throw NfcActionException("Invalid randomBytes: resulted in empty payload.", 2006)
        }

        emit(NfcActionState.AwaitingConfirmation)
        val result = sendBeaconAndWait(controlData, storedCardInfo)

        //处理返回结果
        val latency = result.getOrThrow()
        L.i(logTag, "performCardAction completed successfully in $latency ms.")
        // 上报蓝牙成功打点
        NfcEventReporter.reportActionResult(
            controlData.deviceId,
            "ble_unlock_check",
            "nfc_unlock",
            System.currentTimeMillis(),
            latency
        )
        // The latency is -1 when the beacon callback reported success without a duration.
        emit(NfcActionState.Success(latency)) // 直接使用 latency 的值
    }.catch { e ->
        // 安全网捕获
        // 捕获到的异常 e 可能是上游抛出的任何异常。
        // 我们在这里将其转换为一个 State.Failure 事件，并向下游发射。
        val errorCode = if (e is NfcActionException) e.code else -1
        // Turns any upstream exception into a Failure state, so failures are emitted as states
        // instead of ending the flow with an error.
        emit(NfcActionState.Failure(e.message ?: "Action failed unexpectedly", errorCode))

    }
    // --- BLE 和 Beacon 的核心逻辑 ---

    private fun getBleManager(): IThingBleManager? {
        // Returns null when the BLE plugin is not registered or exposes no BLE manager; only the
        // first case is logged here.
        val bleService = PluginManager.service(IThingBlePlugin::class.java)
        if (bleService == null) {
            L.e(logTag, "IThingBlePlugin is not available.")
        }
        return bleService?.thingBleManager
    }

    /**
     * Returns a Result instead of throwing, so both a missing manager and a failed publish are
     * handed to the caller as Result.failure.
     */
    private suspend fun sendBleDataAndWait(deviceId: String, payload: ByteArray): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            val bleManager = getBleManager() ?: run {
                val message = "IThingBleManager is not available."
                // Resumes synchronously before any BLE call is made, and return@ leaves the block
                // so publishTransparentData is never reached.
                continuation.resume(Result.failure(NfcLibException(message)))
                return@suspendCancellableCoroutine
            }

            // 构建消息体 Header
            val header = byteArrayOf(0x20.toByte(), 0x02.toByte())
            // 合并 Header 和 Body
            val dataToSend = header + payload

            continuation.invokeOnCancellation {
                L.e(logTag, "BLE operation was cancelled.")
            }

            L.i(logTag, "Sending data to device via BLE: ${HexUtil.bytesToHexString(dataToSend)}")
            bleManager.publishTransparentData(
                deviceId,
                dataToSend,
                BleSendChannelListener(continuation)
            )
        }

    /**
     * Bridges the publish callbacks to the suspended caller, and the isActive checks make sure
     * only the first callback after the suspension resumes it.
     */
    private class BleSendChannelListener(
        private val continuation: CancellableContinuation<Result<Unit>>
    ) : OnBleSendChannelListener {

        override fun onFailure(code: Int, message: String?) {
            L.e(logTag, "publishTransparentData failed, code: $code, message: $message")
            if (continuation.isActive) {
                val exception = BlePublishTransDataException(code, "publishTransparentData failed, code: $code, message: $message")
                continuation.resume(Result.failure(exception))
            }
        }

        override fun onSuccess() {
            L.i(logTag, "publishTransparentData succeeded.")
            if (continuation.isActive) {
                continuation.resume(Result.success(Unit))
            }
        }
    }

    /**
     * Returns the confirmation latency as Result.success, or a Result.failure holding an
     * NfcActionException: 2001 when the plugin or beacon manager is missing, -1 when starting the
     * request throws, and the codes from BeaconRequestCallback otherwise.
     */
    private suspend fun sendBeaconAndWait(controlData: CcData.ControlActionData, cardInfo: NfcCardAction): Result<Long> =
        suspendCancellableCoroutine { continuation ->
            val bleService = PluginManager.service(IThingBlePlugin::class.java)
            if (bleService == null) {
                L.e(logTag, "sendBeaconAndWait failed: IThingBlePlugin service is not available.")
                continuation.resume(Result.failure(NfcActionException("BLE service unavailable.", 2001)))
                return@suspendCancellableCoroutine
            }

            val beaconManager = bleService.thingBeaconManager
            if (beaconManager == null) {
                L.e(logTag, "sendBeaconAndWait failed: IThingBeaconManager is not available.")
                continuation.resume(Result.failure(NfcActionException("Beacon manager unavailable.", 2001)))
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                L.w(logTag, "Coroutine for sendBeaconAndWait was cancelled for device: ${controlData.deviceId}")
            }

            L.d(logTag, "Invoking beaconManager.sendRemoteActionBeaconRequest for device: ${controlData.deviceId}")
            try {
                // The card's uid, phone key, admin flag and member id come from the stored card
                // action; the device id and random bytes come from the scanned card.
                beaconManager.sendRemoteActionBeaconRequest(
                    cardInfo.uid,
                    controlData.deviceId, // 设备的真实 DeviceId
                    controlData.randomBytes, // 随机数载荷
                    cardInfo.phoneKey, // 安全密钥
                    cardInfo.isAdmin, // 是否为管理员
                    cardInfo.memberId, // 成员ID
                    BeaconRequestCallback(continuation, controlData)
                )
            } catch (ex: Exception) {
                // 捕获初始化API时可能发生的异常
                if (continuation.isActive) {
                    L.e(logTag, "Exception while invoking sendRemoteActionBeaconRequest", ex)
                    continuation.resume(Result.failure(NfcActionException("Failed to initiate beacon request: ${ex.message}", -1)))
                }
            }
        }

    /**
     * Turns the beacon API's success or string error code into a Result for sendBeaconAndWait,
     * resuming only while the coroutine is still active.
     */
    private class BeaconRequestCallback(
        private val continuation: CancellableContinuation<Result<Long>>,
        private val controlData: CcData.ControlActionData
    ) : IThingResultCallback<Long> { // 使用泛型 IThingResultCallback

        override fun onSuccess(duration: Long?) {
            if (continuation.isActive) {
                L.i(logTag, "sendRemoteActionBeaconRequest onSuccess for device: ${controlData.deviceId}")
                continuation.resume(Result.success(duration ?: -1L))
            }
        }

        override fun onError(code: String?, error: String?) {
            if (continuation.isActive) {
                L.e(logTag, "sendRemoteActionBeaconRequest onError for device: ${controlData.deviceId}. Code: $code, Error: $error")
                // Codes are matched as strings. The literal "timeout" gives 2003, and the text
                // form of each known BeaconRemoteErrorCode gives its own code: ALREADY_OPEN 2007,
                // ANTI_LOCK_REFUSAL 2008, FAILURE 2004, TRIAL_ERROR_LOCK 2009. A null or unknown
                // code falls through to 2002. The error text is used as the message when present,
                // otherwise a default.
                val exception = when {
                    "timeout" == code -> NfcActionException("Beacon receive timed out", 2003)
                    TextUtils.equals(code, BeaconRemoteErrorCode.ALREADY_OPEN.code.toString()) ->
                        NfcActionException(error ?: "Already Open", 2007)
                    TextUtils.equals(code, BeaconRemoteErrorCode.ANTI_LOCK_REFUSAL.code.toString()) ->
                        NfcActionException(error ?: "Electronic anti-lock refusal to unlock", 2008)
                    TextUtils.equals(code, BeaconRemoteErrorCode.FAILURE.code.toString()) ->
                        NfcActionException(error ?: "Failure", 2004)
                    TextUtils.equals(code, BeaconRemoteErrorCode.TRIAL_ERROR_LOCK.code.toString()) ->
                        NfcActionException(error ?: "Trial error lock", 2009)
                    else -> NfcActionException(error ?: "Beacon send failed", 2002)
                }
                continuation.resume(Result.failure(exception))
            }
        }
    }
}

/**
 * NfcManagerImpl 内部使用的专用异常，代表云端请求应用信息的失败。
 */
private class AppInfoCloudApiException(code: String) :
    Exception("Failed to fetch application info from cloud. API Code: $code")
