/*
 * Connects one IDynamicDiscoveryListener to DiscoveryDeviceManager's search. startDiscovery builds
 * an anonymous DiscoverySearchListener, stores it in searchListener, registers it and starts the
 * automatic search. Each DiscoveryBean that arrives is converted by toDiscovery before it reaches
 * the caller, and errors pass through unchanged. stopDiscovery uses searchListener only as a
 * marker that a search was started.
 */
package com.calverex.sdk.matter.activator;

import com.calverex.sdk.matter.discover.DiscoveryDeviceManager;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matterlib.DiscoverySearchListener;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.ThingMatterDiscovery;

/**
 * The Matter plugin's discovery: any Matter device nearby (BLE and mDNS, DiscoveryDeviceManager's
 * automatic search) goes to the listener as what its announcement tells.
 */
public class ThingMatterDiscoveryActivator implements IMatterDiscoveryActivator {
    private volatile DiscoverySearchListener searchListener;

    @Override
    public void startDiscovery(IDynamicDiscoveryListener listener) {
        // Any search this activator started earlier is stopped before the new one begins, so
        // calling startDiscovery twice restarts the search instead of stacking a second one.
        stopDiscovery();
        DiscoverySearchListener search = new DiscoverySearchListener() {
            @Override
            public void onDeviceDiscovered(DiscoveryBean discoveryBean) {
                listener.onFound(toDiscovery(discoveryBean));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        };
        // This is set before the search starts, so a stopDiscovery that runs during startup still
        // finds it set and stops the manager.
        searchListener = search;
        DiscoveryDeviceManager.INSTANCE.registerSearchListener(search);
        DiscoveryDeviceManager.INSTANCE.autoSearchDevice();
    }

    @Override
    public void stopDiscovery() {
        // If nothing was started, or it was already stopped, the manager is not called.
        if (searchListener != null) {
            searchListener = null;
            DiscoveryDeviceManager.INSTANCE.stopDiscovery();
        }
    }

    private static ThingMatterDiscovery toDiscovery(DiscoveryBean bean) {
        ThingMatterDiscovery discovery = new ThingMatterDiscovery();
        discovery.featureInfo = bean.featureInfo;
        // The bean's own discriminator is the default. For an mDNS find, whose parse object is a
        // MatterDiscoveryInfo, the TXT-record values replace it and also fill in vendor and
        // product. A BLE find leaves vendorId and productId as ThingMatterDiscovery sets them.
        discovery.payload.discriminator.value = bean.getDiscoveryDiscriminator();
        if (bean.getParseObject() instanceof MatterDiscoveryInfo) {
            MatterDiscoveryInfo info = (MatterDiscoveryInfo) bean.getParseObject();
            discovery.payload.discriminator.value = info.discriminator;
            discovery.payload.vendorId = info.vendorId;
            discovery.payload.productId = info.productId;
        }
        return discovery;
    }
}
