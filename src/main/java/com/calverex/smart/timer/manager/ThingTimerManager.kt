/*
 * Forwards timer requests to two use cases by kind: add and edit go to the setting use case, while
 * delete, list and status updates go to the timer use case. Both are created with the manager,
 * each call passes the builder through unchanged, and onDestroy releases both.
 */
package com.calverex.smart.timer.manager

import androidx.annotation.Keep

import com.calverex.smart.timer.manager.api.IThingTimerManager
import com.calverex.smart.timer.manager.api.IThingTimerSettingUseCase
import com.calverex.smart.timer.manager.api.IThingTimerUseCase
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder

@Keep
class ThingTimerManager : IThingTimerManager {
    private var timerService: IThingTimerUseCase? = ThingTimerUseCase()
    private var timerSettingService: IThingTimerSettingUseCase? = ThingTimerSettingUseCase()

    override fun addTimer(builder: TimerManagerBuilder) {
        timerSettingService?.addTimer(builder)
    }

    override fun deleteTimer(builder: TimerManagerBuilder) {
        timerService?.deleteTimer(builder)
    }

    override fun editTimer(builder: TimerManagerBuilder) {
        timerSettingService?.updateTimer(builder)
    }

    override fun getTimerList(builder: TimerManagerBuilder) {
        timerService?.getTimerList(builder)
    }

    override fun onDestroy() {
        timerService?.onDestroy()
        timerSettingService?.onDestroy()
    }

    override fun updateTimerStatus(builder: TimerManagerBuilder) {
        timerService?.updateTimerStatus(builder)
    }
}
