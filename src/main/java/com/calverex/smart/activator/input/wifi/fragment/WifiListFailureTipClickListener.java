/*
 * Sends clicks to the back or skip handler of WifiListFailureTipFragment, picked by the clickId
 * given when the listener is created.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class WifiListFailureTipClickListener implements View.OnClickListener {
    public final int clickId;
    public final WifiListFailureTipFragment fragment;

    public WifiListFailureTipClickListener(WifiListFailureTipFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 means back; 1 and every other value fall through to skip.
        switch (this.clickId) {
            case 0:
                WifiListFailureTipFragment.onBackClick(this.fragment, view);
                return;
            default:
                WifiListFailureTipFragment.onSkipClick(this.fragment, view);
                return;
        }
    }
}
