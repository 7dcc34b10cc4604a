/*
 * Relays a click on the password input screen to one of three static WifiPasswordInputFragment
 * handlers, selected by clickId.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class WifiPasswordInputClickListener implements View.OnClickListener {
    public final int clickId;
    public final WifiPasswordInputFragment fragment;

    public WifiPasswordInputClickListener(WifiPasswordInputFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes back through the toolbar handler and 1 goes to the next-step handler; any other
        // id reaches the password visibility handler.
        switch (this.clickId) {
            case 0:
                WifiPasswordInputFragment.onToolbarBackClick(this.fragment, view);
                return;
            case 1:
                WifiPasswordInputFragment.onNextClick(this.fragment, view);
                return;
            default:
                WifiPasswordInputFragment.onPasswordVisibilityClick(this.fragment, view);
                return;
        }
    }
}
