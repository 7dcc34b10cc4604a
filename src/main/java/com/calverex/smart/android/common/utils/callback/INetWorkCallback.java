package com.calverex.smart.android.common.utils.callback;

import android.net.Network;

/** Told whether the Wi-Fi network asked for could be joined. */
public interface INetWorkCallback {
    void onAvailable(Network network);

    void onUnavailable();
}
