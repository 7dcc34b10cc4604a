/*
 * Exposes offline-reminder queries and a reminder toggle through callbacks, running each request
 * as a coroutine in the scope that MicroServiceScope provides. Every public method runs its
 * usecase call on an IO dispatcher and then maps the returned UsecaseResult onto the callback. The
 * usecase and the dispatcher are resolved lazily from Hilt entry points on the host Application,
 * which is found by unwrapping the service's base context. As a result, mBase must be set before
 * the first request. The query methods report failures through onError, while the toggle reports
 * success or failure only as a Boolean.
 */
package com.calverex.smart.device.offlinereminder.usecase.service

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.DispatcherEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.UsecaseEntryPoint
import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.service.extention.MicroServiceScope
import com.calverex.smart.thingmodule_annotation.ThingService
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

@ThingService("com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService")
class DeviceOfflineReminderService : AbsDevOfflineReminderService(), CoroutineScope {

    /**
     * Backs this class's coroutineContext, so every launch below runs in this scope.
     */
    private val microServiceScope = MicroServiceScope()

    override val coroutineContext: CoroutineContext
        get() = microServiceScope.coroutineContext

    /**
     * Lazy, so the entry point lookup waits until first use, when mBase is expected to be
     * available.
     */
    private val ioDispatcher: CoroutineDispatcher by lazy {
        resolveIoDispatcher(this)
    }

    companion object {
        @JvmStatic
        private fun resolveUsecase(service: DeviceOfflineReminderService): IDevOfflineReminderUsecase {
            // Starting from applicationContext, the loop follows baseContext links. If it reaches
            // something that is not a ContextWrapper (including null) before an Application, it
            // throws IllegalStateException.
            val applicationContext = service.mBase.applicationContext
            // Unwrap context wrappers until the hosting Application is reached
            var context: Context? = applicationContext
            while (context !is Application) {
                if (context !is ContextWrapper) {
                    throw IllegalStateException("Could not find an Application in the given context: $applicationContext")
                }
                context = context.baseContext
            }
            val hostApplication = context as Application

            // Hilt's EntryPoints.get returns the UsecaseEntryPoint view of the application's
            // component, and the usecase is taken from it.
            return EntryPoints.get(
                hostApplication,
                UsecaseEntryPoint::class.java
            ).offlineReminderEntryPoint()
        }

        @JvmStatic
        private fun resolveIoDispatcher(service: DeviceOfflineReminderService): CoroutineDispatcher {
            // Uses the same unwrapping as resolveUsecase, but returns the IO dispatcher from
            // DispatcherEntryPoint instead.
            val applicationContext = service.mBase.applicationContext
            // Unwrap context wrappers until the hosting Application is reached
            var context: Context? = applicationContext
            while (context !is Application) {
                if (context !is ContextWrapper) {
                    throw IllegalStateException("Could not find an Application in the given context: $applicationContext")
                }
                context = context.baseContext
            }
            val hostApplication = context as Application

            return EntryPoints.get(
                hostApplication,
                DispatcherEntryPoint::class.java
            ).ioDispatcherPoint()
        }
    }

    /**
     * Resolved on first access. The internal visibility lets code in the same module reach it.
     */
    internal val usecase: IDevOfflineReminderUsecase by lazy { resolveUsecase(this) }

    override fun getDeviceOfflineReminderState(
        devId: String?,
        callBack: OfflineReminderCallBack<Boolean?>
    ) {
        launch {
            try {
                // The usecase call runs on ioDispatcher, and the result is handled back in the
                // scope's context, where the callback is invoked.
                val result = withContext(ioDispatcher) { usecase.getDeviceOfflineReminderState(devId) }

                // An Error result is reported as a new Exception that carries no details of the
                // usecase error. Loading is ignored, so in that case the callback receives
                // nothing.
                when (result) {
                    is UsecaseResult.Success ->
                        callBack.onReceivedData(result.data)

                    is UsecaseResult.Error ->
                        callBack.onError(Exception())

                    UsecaseResult.Loading -> Unit
                }

            } catch (e: Exception) {
                // Exceptions thrown while resolving the usecase or dispatcher, such as the
                // IllegalStateException from the context unwrapping, arrive here, as do exceptions
                // from the usecase call.
                callBack.onError(e)

            }
        }

    }

    override fun getOffLineWarnText(callBack: OfflineReminderCallBack<String?>) {
        launch {
            try {
                // Takes no device id and otherwise follows the same Success, Error and Loading
                // mapping as getDeviceOfflineReminderState.
                val result = withContext(ioDispatcher) { usecase.getOffLineWarnText() }

                when (result) {
                    is UsecaseResult.Success ->
                        callBack.onReceivedData(result.data)

                    is UsecaseResult.Error ->
                        callBack.onError(Exception())

                    UsecaseResult.Loading -> Unit
                }

            } catch (e: Exception) {
                callBack.onError(e)

            }
        }
    }

    override fun isDeviceSupportOfflineReminder(
        devId: String?,
        callBack: OfflineReminderCallBack<Boolean?>
    ) {
        launch {
            try {
                // Follows the same pattern, asking whether devId supports offline reminders.
                val result =
                    withContext(ioDispatcher) { usecase.isDeviceSupportOfflineReminder(devId) }

                when (result) {
                    is UsecaseResult.Success ->
                        callBack.onReceivedData(result.data)

                    is UsecaseResult.Error ->
                        callBack.onError(Exception())

                    UsecaseResult.Loading -> Unit
                }

            } catch (e: Exception) {
                callBack.onError(e)

            }
        }
    }

    override fun toggleDeviceOfflineReminder(
        devId: String?,
        curState: Boolean,
        callBack: OfflineReminderCallBack<Boolean>
    ) {
        launch {
            try {
                // curState is passed to the usecase unchanged.
                val result =
                    withContext(ioDispatcher) { usecase.toggleDeviceOfflineReminder(devId, curState) }

                // Success maps to true, while Error or any thrown exception maps to false. The
                // Success data itself is never passed on, and onError is never called.
                when (result) {
                    is UsecaseResult.Success ->
                        callBack.onReceivedData(true)

                    is UsecaseResult.Error ->
                        callBack.onReceivedData(false)

                    UsecaseResult.Loading -> Unit
                }
            } catch (e: Exception) {
                // For example, if no Application is found, the caller receives false here instead
                // of an error callback.
                callBack.onReceivedData(false)
            }
        }
    }
}
