/*
 * Every operation takes one TimerManagerBuilder and returns nothing; onDestroy is the teardown
 * call.
 */
package com.calverex.smart.timer.manager.api;

import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;

/** Lists, switches and deletes timers for ThingTimerManager. */
public interface IThingTimerUseCase {
    void deleteTimer(TimerManagerBuilder builder);

    void getTimerList(TimerManagerBuilder builder);

    void updateTimerStatus(TimerManagerBuilder builder);

    void onDestroy();
}
