package com.calverex.smart.sdk.api;

import com.calverex.smart.android.ble.bean.ActivatorStep;

/** Hears a BLE-only pairing, with its steps. */
public interface IBleActivatorStepListener extends IBleActivatorListener {
    void onStep(ActivatorStep activatorStep);
}
