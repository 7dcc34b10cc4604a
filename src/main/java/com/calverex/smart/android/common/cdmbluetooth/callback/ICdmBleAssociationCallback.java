package com.calverex.smart.android.common.cdmbluetooth.callback;

import android.content.IntentSender;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;

/** An association's progress: the scan started, the system's chooser is ready, associated, or failed. */
public interface ICdmBleAssociationCallback {
    void onScanStarted();

    void onAssociationPending(IntentSender chooserLauncher);

    void onAssociationCreated(CdmBleDevice device);

    void onFailure(CdmBleError error, String message);
}
