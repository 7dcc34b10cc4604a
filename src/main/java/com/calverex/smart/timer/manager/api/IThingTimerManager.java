package com.calverex.smart.timer.manager.api;

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;

/** Timers of Wi-Fi and BLE devices and groups: list, add, edit, switch and delete. */
public interface IThingTimerManager {
    void addTimer(TimerManagerBuilder builder);

    void deleteTimer(TimerManagerBuilder builder);

    void editTimer(TimerManagerBuilder builder);

    void getTimerList(TimerManagerBuilder builder);

    void updateTimerStatus(TimerManagerBuilder builder);

    void onDestroy();
}
