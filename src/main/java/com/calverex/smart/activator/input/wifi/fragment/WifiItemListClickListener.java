/*
 * Maps click ids to the seven click handlers of WifiItemListFragment, passing the fragment and the
 * clicked view to the static handler chosen by clickId.
 */
package com.calverex.smart.activator.input.wifi.fragment;

import android.view.View;

public final class WifiItemListClickListener implements View.OnClickListener {
    public final int clickId;
    public final WifiItemListFragment fragment;

    @Override
    public final void onClick(View view) {
        // Ids 0 to 5 select the left action, right action, refresh, manual input, BLE tip and
        // not-found handlers in that order; any other id, such as 6, goes to the
        // choose-other-hotspot handler.
        switch (this.clickId) {
            case 0:
                WifiItemListFragment.onLeftActionClick(this.fragment, view);
                return;
            case 1:
                WifiItemListFragment.onRightActionClick(this.fragment, view);
                return;
            case 2:
                WifiItemListFragment.onRefreshWifiClick(this.fragment, view);
                return;
            case 3:
                WifiItemListFragment.onManualInputClick(this.fragment, view);
                return;
            case 4:
                WifiItemListFragment.onBleTipClick(this.fragment, view);
                return;
            case 5:
                WifiItemListFragment.onNotFindWifiClick(this.fragment, view);
                return;
            default:
                WifiItemListFragment.onChooseOtherHotspotClick(this.fragment, view);
                return;
        }
    }

    public WifiItemListClickListener(WifiItemListFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }
}
