/*
 * Registering a listener starts a one-shot scan of VirtualDevice.nearby() on a background thread.
 * Each LAN device without a devId is reported as an HgwBean, with its uuid as gwId and its
 * productId as productKey. Reports are posted to the main thread and go to whichever listener is
 * registered when they run.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IGwSearchListener;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;

import virtualdevices.VirtualDevice;

/** The LAN search: the unpaired gateways on the phone's LAN (the device stand-ins wired to it) answer with their id and product. */
final class LanGwSearcher implements IThingGwSearcher {
    /**
     * volatile because it is written on the caller's thread and read inside the main-thread posts.
     * Clearing it drops any reports not yet delivered.
     */
    private volatile IGwSearchListener listener;

    @Override
    public void registerGwSearchListener(IGwSearchListener listener) {
        this.listener = listener;
        ActivatorBusiness.run(() -> {
            for (VirtualDevice device : VirtualDevice.nearby()) {
                if (device.lan && device.devId() == null) {
                    HgwBean found = new HgwBean();
                    found.gwId = device.uuid;
                    found.productKey = device.productId;
                    ActivatorBusiness.MAIN.post(() -> {
                        // Reads the field at delivery time, so a listener registered later also
                        // receives the earlier scan's pending results.
                        IGwSearchListener current = this.listener;
                        if (current != null) {
                            current.onDevFind(found);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void unRegisterGwSearchListener() {
        listener = null;
    }
}
