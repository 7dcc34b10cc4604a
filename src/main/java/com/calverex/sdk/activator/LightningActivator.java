/*
 * Keeps a static set of uuids waiting to be paired, shared by every instance: startSearch adds the
 * unpaired BLE devices it finds, and cancel and startActive remove them. startActive hands each
 * chosen uuid to BleActivators.pair with the builder's token and homeId 0, and forwards answers
 * only while running is true. Search results and the search timeout compare against the current
 * searchListener, so stopSearch or a newer search silences an older one.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.api.IThingLightningActivator;
import com.calverex.smart.home.sdk.api.IThingLightningSearchListener;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Lightning pairing: the uuids of found devices that wait to be paired, and their pairing with a token. */
final class LightningActivator implements IThingLightningActivator {
    /**
     * A uuid already waiting is not reported again by later searches until cancel or startActive
     * removes it.
     */
    static final Set<String> waiting = ConcurrentHashMap.newKeySet();
    private volatile boolean running;
    private volatile IThingLightningSearchListener searchListener;

    @Override
    public void cancel(List<LightningSearchBean> beans) {
        for (LightningSearchBean bean : beans) {
            if (bean != null && bean.uuid != null) {
                waiting.remove(bean.uuid);
            }
        }
    }

    @Override
    public void startActive(com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder builder) {
        // One flag covers the whole batch. stopActive silences every pending answer, but the
        // pairings themselves carry on.
        running = true;
        for (LightningSearchBean bean : builder.getLightningSearchBeanList()) {
            // The uuid leaves the waiting set before pairing, so a later search can report it
            // again while its devId is still null.
            waiting.remove(bean.uuid);
            BleActivators.pair(bean.uuid, null, null, builder.getToken(), 0, false, new BleActivators.Answer() {
                @Override
                public void success(com.calverex.smart.sdk.bean.DeviceBean device) {
                    if (running) {
                        builder.getListener().onActiveSuccess(device);
                    }
                }

                @Override
                public void failure(int code, String msg) {
                    if (running) {
                        builder.getListener().onError(String.valueOf(code), msg);
                    }
                }
            });
        }
    }

    @Override
    public void stopActive() {
        running = false;
    }

    /**
     * The gateways hear the unpaired BLE devices near them (the device stand-ins): each waits to be
     * paired and is told once; the search ends when its time is up or on stopSearch.
     */
    @Override
    public void startSearch(List<String> gwIds, long searchTimeout, long gatewayTimeout, IThingLightningSearchListener listener) {
        searchListener = listener;
        // searchTimeout is in seconds; for example, 30 clears the listener after 30000 ms, but
        // only if no newer search has replaced it.
        ActivatorBusiness.MAIN.postDelayed(() -> {
            if (searchListener == listener) {
                searchListener = null;
            }
        }, searchTimeout * 1000L);
        ActivatorBusiness.run(() -> {
            for (virtualdevices.VirtualDevice device : virtualdevices.VirtualDevice.nearby()) {
                // waiting.add is the once-only check across all searches. Devices without BLE or
                // already paired are skipped.
                if (device.ble && device.devId() == null && waiting.add(device.uuid)) {
                    LightningSearchBean found = new LightningSearchBean();
                    found.uuid = device.uuid;
                    found.pid = device.productId;
                    found.mac = device.mac;
                    ActivatorBusiness.MAIN.post(() -> {
                        // A reference comparison: results of a search that timed out, was stopped
                        // or was replaced are dropped.
                        if (searchListener == listener) {
                            listener.onSearchResponse(found);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void stopSearch() {
        searchListener = null;
    }
}
