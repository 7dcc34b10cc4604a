package com.calverex.smart.timer.manager.api;

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;

/** Adds and edits timers for ThingTimerManager. */
public interface IThingTimerSettingUseCase {
    void addTimer(TimerManagerBuilder builder);

    void updateTimer(TimerManagerBuilder builder);

    void onDestroy();
}
