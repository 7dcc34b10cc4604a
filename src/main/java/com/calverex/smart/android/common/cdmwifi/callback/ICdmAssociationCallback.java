package com.calverex.smart.android.common.cdmwifi.callback;

import android.content.IntentSender;

import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;

/** Results of a companion Wi-Fi association, on the main thread. */
public interface ICdmAssociationCallback {
    /** The system found a device: launch the sender to let the user choose it. */
    void onAssociationPending(IntentSender intentSender);

    void onAssociationCreated(String bssid, String ssid);

    void onFailure(CdmWifiError error, String message);
}
