/*
 * Forwards clicks to the confirm or back handler of WifiManualInputFragment, according to the
 * clickId stored at construction.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class WifiManualInputClickListener implements View.OnClickListener {
    public final int clickId;
    public final WifiManualInputFragment fragment;

    @Override
    public final void onClick(View view) {
        // Only 0 confirms; any other id, including 1, runs the back handler, so the default branch
        // is the back path.
        switch (this.clickId) {
            case 0:
                WifiManualInputFragment.onConfirmClick(this.fragment, view);
                return;
            default:
                WifiManualInputFragment.onBackClick(this.fragment, view);
                return;
        }
    }

    public WifiManualInputClickListener(WifiManualInputFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }
}
