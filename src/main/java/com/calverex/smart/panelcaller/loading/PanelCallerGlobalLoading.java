/*
 * Holds one static IPanelCallerLoading shared by BaseClickDeal and PanelLoadManager; each method
 * forwards to it and does nothing while none is set.
 */
package com.calverex.smart.panelcaller.loading;

import android.content.Context;

import com.calverex.smart.panelcaller.api.IPanelCallerLoading;

/** The loading screen of panel opening, through the delegate the panel caller service sets. */
public class PanelCallerGlobalLoading {
    /**
     * The last setDelegate call wins; setting null turns show, hide and showError into no-ops.
     */
    private static IPanelCallerLoading delegate;

    public static void setDelegate(IPanelCallerLoading loading) {
        delegate = loading;
    }

    public static void show(Context context) {
        if (delegate != null) {
            delegate.show(context);
        }
    }

    public static void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    public static void showError(String errorCode, String errorMsg, String domain, boolean devNotSupport) {
        if (delegate != null) {
            delegate.showError(errorCode, errorMsg, domain, devNotSupport);
        }
    }
}
