package com.calverex.smart.panelcaller.manager;

import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;

/** The progress shown while a panel package loads. */
public class PanelLoadProgressViewManager {
    public static void onDestroy() {
        PanelCallerGlobalLoading.hide();
    }
}
