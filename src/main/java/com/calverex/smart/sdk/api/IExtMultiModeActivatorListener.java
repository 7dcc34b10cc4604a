package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/** A multi-mode pairing that can pause (e.g. when the device cannot join the Wi-Fi given). */
public interface IExtMultiModeActivatorListener extends IMultiModeActivatorListener {
    void onActivatorStatePauseCallback(PauseStateData data);
}
