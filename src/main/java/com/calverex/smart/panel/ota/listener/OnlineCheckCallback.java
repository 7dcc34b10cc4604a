package com.calverex.smart.panel.ota.listener;

/** Whether a device turned out to be online. */
public interface OnlineCheckCallback {
    void onResult(boolean isOnline);
}
