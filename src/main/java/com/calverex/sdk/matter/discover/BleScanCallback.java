/*
 * Filters BLE scan results by a target discriminator and passes each match to the search listeners
 * held by a DiscoveryDeviceManager. A match sets the shared found flag, and onScanFailed reads
 * that flag, so a scan failure after a match is only logged. The caller supplies the flag and can
 * read it too.
 */
package com.calverex.sdk.matter.discover;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matterlib.DiscoverySearchListener;
import com.calverex.sdk.matterlib.DiscriminatorMatcher;
import com.calverex.sdk.matterlib.MatterBleScanListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DiscoveryResult;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanCallback implements MatterBleScanListener {
    private final DiscoveryDeviceManager manager;
    private final int discriminator;
    private final boolean shortDiscriminator;
    /**
     * The caller owns this flag; this class only ever sets it to true, on a match, and never
     * resets it.
     */
    private final AtomicBoolean found;

    public BleScanCallback(DiscoveryDeviceManager manager, int discriminator, boolean shortDiscriminator, AtomicBoolean atomicBoolean) {
        this.manager = manager;
        this.discriminator = discriminator;
        this.shortDiscriminator = shortDiscriminator;
        this.found = atomicBoolean;
    }

    @Override
    public void onDeviceFound(ScanLeBean scanLeBean, int scannedDiscriminator) {
        if (DiscriminatorMatcher.matches(scannedDiscriminator, this.discriminator, this.shortDiscriminator, true)) {
            this.found.set(true);
            // The cast expects the BLE scanner to store a ThingMatterLeBean in parseObject; any
            // other type throws ClassCastException here.
            ThingMatterLeBean parseObject = (ThingMatterLeBean) scanLeBean.parseObject;
            for (DiscoverySearchListener listener : DiscoveryDeviceManager.getListeners(this.manager)) {
                // Each listener gets its own bean, so no listener sees fields that another
                // listener changed.
                DiscoveryBean discoveryBean = new DiscoveryBean();
                discoveryBean.setDeviceType(parseObject.getDeviceType());
                discoveryBean.setThingMatter(parseObject.isThingMatter());
                discoveryBean.setDiscoveryDiscriminator(scannedDiscriminator);
                discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.BLE);
                discoveryBean.featureInfo = parseObject.featureInfo;
                // The raw scan result travels with the parsed fields, so a listener can still
                // reach it.
                discoveryBean.setParseObject(scanLeBean);
                listener.onDeviceDiscovered(discoveryBean);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        L.w("thing_matter DiscoveryDevice", "ble scan failed, errorCode = " + errorCode);
        // Errors are only reported while no matching device has been found yet
        if (!this.found.get()) {
            for (DiscoverySearchListener listener : DiscoveryDeviceManager.getListeners(this.manager)) {
                listener.onError("3034", "Bluetooth scan failed, errorCode = " + errorCode);
            }
        }
    }
}
