package com.calverex.smart.panel.ota.listener;

import com.calverex.smart.sdk.api.IDevDpUpdateListener;

/** A device listener that hears only what it overrides. */
public interface ThingDevListener extends IDevDpUpdateListener {
    @Override
    default void onDpUpdate(String devId, String dpStr) {
    }
}
