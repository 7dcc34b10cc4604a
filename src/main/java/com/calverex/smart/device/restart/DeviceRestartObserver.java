/*
 * A lifecycle Observer that hands each emitted value, together with a stored Kotlin function, to
 * one of three static dispatch methods on DeviceRestartTimerSettingActivity, picked by type.
 */
package com.calverex.smart.device.restart;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class DeviceRestartObserver implements Observer {
    // Selects which observer handler of the activity is invoked.
    public final int type;
    /**
     * This is a raw Function1, so nothing here checks what argument type it expects; the dispatch
     * method receives it unchanged.
     */
    public final Function1 function;

    public DeviceRestartObserver(int type, Function1 function) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0:
                DeviceRestartTimerSettingActivity.dispatchTimerObserved(obj, function);
                return;
            case 1:
                DeviceRestartTimerSettingActivity.dispatchRemarkObserved(obj, function);
                return;
            // Any type other than 0 or 1 goes to the result dispatch.
            default:
                DeviceRestartTimerSettingActivity.dispatchResultObserved(obj, function);
                return;
        }
    }
}
