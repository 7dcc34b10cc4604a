package com.calverex.smart.panel.ota.listener;

import com.calverex.smart.sdk.api.IDevListener;

/** A device listener that hears only what it overrides. */
public interface ThingDevListener extends IDevListener {
    @Override
    default void onDpUpdate(String devId, String dpStr) {
    }

    @Override
    default void onRemoved(String devId) {
    }

    @Override
    default void onStatusChanged(String devId, boolean online) {
    }

    @Override
    default void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    default void onDevInfoUpdate(String devId) {
    }
}
