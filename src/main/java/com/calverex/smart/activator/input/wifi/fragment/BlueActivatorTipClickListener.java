/*
 * Forwards a click to one of two static handlers on BlueActivatorTipFragment, chosen by the
 * clickId fixed at construction.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class BlueActivatorTipClickListener implements View.OnClickListener {
    public final int clickId;
    public final BlueActivatorTipFragment fragment;

    @Override
    public final void onClick(View view) {
        // Only 0 goes to the back handler; every other value, such as 1, goes to the skip handler.
        switch (this.clickId) {
            case 0:
                BlueActivatorTipFragment.onBackClick(this.fragment, view);
                return;
            default:
                BlueActivatorTipFragment.onSkipClick(this.fragment, view);
                return;
        }
    }

    public BlueActivatorTipClickListener(BlueActivatorTipFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }
}
