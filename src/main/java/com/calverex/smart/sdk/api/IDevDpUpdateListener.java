package com.calverex.smart.sdk.api;

/** Hears only a device's data points; its other news is let go. */
public interface IDevDpUpdateListener extends IDevListener {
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
