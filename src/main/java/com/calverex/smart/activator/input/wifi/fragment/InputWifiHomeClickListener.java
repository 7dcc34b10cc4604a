/*
 * Routes a view click to one of four static handlers on InputWifiHomeFragment, picking the handler
 * from the clickId fixed in the constructor and passing the fragment and the clicked view.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class InputWifiHomeClickListener implements View.OnClickListener {
    public final int clickId;
    public final InputWifiHomeFragment fragment;

    public InputWifiHomeClickListener(InputWifiHomeFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 2 map to skip, confirm and toolbar back; any other value, for example 3 or
        // -1, goes to the toolbar close handler.
        switch (this.clickId) {
            case 0:
                InputWifiHomeFragment.onSkipClick(this.fragment, view);
                return;
            case 1:
                InputWifiHomeFragment.onConfirmButtonClick(this.fragment, view);
                return;
            case 2:
                InputWifiHomeFragment.onToolbarBackClick(this.fragment, view);
                return;
            default:
                InputWifiHomeFragment.onToolbarCloseClick(this.fragment, view);
                return;
        }
    }
}
