/*
 * Turns the repository's callback calls into suspend functions. Each method suspends with
 * suspendCoroutine, passes the repository a listener holding the continuation, and resumes when
 * that listener is called, so the coroutine waits until the source behind the repository responds.
 * The listener classes decide how a callback maps to Success or Error, and none of these methods
 * returns Loading. If no callback ever arrives, the caller stays suspended.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase

import com.calverex.smart.device.offlinereminder.usecase.api.mode.UsecaseResult
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * 默认的用例实现
 * @see DefaultDevOfflineReminderUsecase.getDeviceOfflineReminderState
 * @see DefaultDevOfflineReminderUsecase.getOffLineWarnText
 * @see DefaultDevOfflineReminderUsecase.isDeviceSupportOfflineReminder
 * @see DefaultDevOfflineReminderUsecase.toggleDeviceOfflineReminder
 */
class DefaultDevOfflineReminderUsecase @Inject constructor(
    private val repository: IOfflineReminderRepository
) : IDevOfflineReminderUsecase {

    /**
     * 获取设备离线提醒状态
     *
     * @param devId 设备Id
     *
     * @return 离线提醒状态。
     *        1. 成功：[UsecaseResult.Success.data] = `true` 表示开启，`false` 表示关闭 ；
     *
     *        2. 失败：[UsecaseResult.Error.exception] 携带失败信息
     */
    override suspend fun getDeviceOfflineReminderState(
        devId: String?
    ): UsecaseResult<Boolean> {
        // suspendCoroutine allows one resume, so a listener that received both onSuccess and
        // onFailure would make the second resume throw IllegalStateException.
        return suspendCoroutine { continuation: Continuation<UsecaseResult<Boolean>> ->
            repository.getOffLineWarnStatus(
                hdId = devId, listener = OfflineStatusListener(continuation)
            )
        }
    }


    /**
     * 获取离线提醒中的文本
     *
     * @return 离线提醒文本
     *        1. 成功：[UsecaseResult.Success.data] = 提示文本；
     *
     *        2. 失败：[UsecaseResult.Error.exception] 携带失败信息
     */
    override suspend fun getOffLineWarnText(): UsecaseResult<String> {
        // The listener converts the OffLineWarnText reply into the String result.
        return suspendCoroutine { continuation: Continuation<UsecaseResult<String>> ->
            repository.getOffLineWarnText(OffLineWarnTextListener(continuation))
        }
    }

    /**
     * 查询设备是否支持离线提醒功能
     *
     * @param devId 设备Id
     *
     * @return 设备支持状态
     *        1. 成功：[UsecaseResult.Success.data] = `true` 表示支持，`false` 表示不支持；
     *
     *        2. 失败：[UsecaseResult.Error.exception] 携带失败信息
     */
    override suspend fun isDeviceSupportOfflineReminder(
        devId: String?
    ): UsecaseResult<Boolean> {
        // SupportListener reports false, not Error, for a missing or unsuccessful response, so
        // Error here comes from the onFailure path alone.
        return suspendCoroutine { continuation: Continuation<UsecaseResult<Boolean>> ->
            repository.getIsSupportOffLine(
                hdId = devId, resultListener = SupportListener(continuation)
            )
        }
    }


    /**
     * 切换设备离线提醒功能
     *
     * @param devId 设备Id
     *
     * @param curState 离线提醒开关目标状态 `true` 表示开关开启，`false` 表示关闭
     *
     * @return 设备离线提醒状态
     *        1. 成功：[UsecaseResult.Success.data] = `true` 表示开关开启(也代表离线时进行推送)，`false` 表示离线不进行推送；
     *
     *        2. 失败：[UsecaseResult.Error.exception] 携带失败信息
     */
    override suspend fun toggleDeviceOfflineReminder(
        devId: String?, curState: Boolean
    ): UsecaseResult<Boolean> {
        // curState is also given to the listener, since the success callback reports only whether
        // the write worked, not the resulting state.
        return suspendCoroutine { continuation: Continuation<UsecaseResult<Boolean>> ->
            repository.uploadOffLineWarnStatus(
                hdid = devId,
                isWarn = curState,
                listener = ToggleListener(continuation, curState)
            )
        }
    }
}
