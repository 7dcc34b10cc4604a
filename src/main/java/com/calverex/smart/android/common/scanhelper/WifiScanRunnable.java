/*
 * Defers a WifiScanManager call that takes no extra data. Kind 0 runs doStartScan and any other
 * kind runs runScanLoop, both on the manager captured at construction.
 */
package com.calverex.smart.android.common.scanhelper;

public final class WifiScanRunnable implements Runnable {
    public final int kind;
    public final WifiScanManager manager;

    public WifiScanRunnable(WifiScanManager wifiScanManager, int i) {
        this.kind = i;
        this.manager = wifiScanManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WifiScanManager.doStartScan(this.manager);
                return;
            default:
                WifiScanManager.runScanLoop(this.manager);
                return;
        }
    }
}
