package com.calverex.smart.panelcaller.api;

import android.content.Context;

/** The loading screen shown while a panel is being prepared. */
public interface IPanelCallerLoading {
    void show(Context context);

    void hide();

    void showError(String errorCode, String errorMsg, String domain, boolean devNotSupport);
}
