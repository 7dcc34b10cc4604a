package com.calverex.smart.panelcaller.api;

import android.os.Bundle;

/** Hands the opened panel's launch bundle to the caller instead of starting the panel itself. */
public interface IPanelCallerCallback {
    enum PanelType { RN, RN_IPC, H5, UNIVERSAL_RN }

    void onSuccess(PanelType panelType, Bundle bundle);

    void onError(String errCode, String errMsg);
}
