/*
 * Defers one of two WifiScanManager calls on a result list. Kind 0 runs postScanResult and any
 * other kind runs handleScanResult, each given the manager and list captured at construction.
 */
package com.calverex.smart.android.common.scanhelper;

import java.util.List;

public final class WifiScanListRunnable implements Runnable {
    public final int kind;
    public final WifiScanManager manager;
    public final List list;

    /**
     * Takes the selector last, after the manager and list.
     */
    public WifiScanListRunnable(WifiScanManager wifiScanManager, List list, int i) {
        this.kind = i;
        this.manager = wifiScanManager;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WifiScanManager.postScanResult(this.manager, this.list);
                return;
            default:
                WifiScanManager.handleScanResult(this.manager, this.list);
                return;
        }
    }
}
