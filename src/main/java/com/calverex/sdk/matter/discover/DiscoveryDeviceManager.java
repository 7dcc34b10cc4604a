/*
 * An enum singleton that searches for Matter devices over BLE scanning and DNS-SD at once and
 * turns each accepted result into a DiscoveryBean for every registered DiscoverySearchListener.
 * searchDevice and dualChannelScan filter both channels by a target discriminator.
 * autoSearchDevice reports every BLE device but only mDNS records without the enhanced
 * commissioning method. BLE results come from ThingMatterBleScanManager and mDNS records from the
 * shared DiscoverServiceImp, whose listener set is static; each NSD listener created here removes
 * itself on error. stopDiscovery stops BLE, clears this manager's listeners and stops
 * DiscoverServiceImp, which also drops every NSD listener.
 */
package com.calverex.sdk.matter.discover;

import androidx.annotation.RequiresApi;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matter.discover.ble.ThingMatterBleScanManager;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matterlib.DiscoverySearchListener;
import com.calverex.sdk.matterlib.DiscriminatorMatcher;
import com.calverex.sdk.matterlib.MatterBleScanListener;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public enum DiscoveryDeviceManager {

    INSTANCE;

    private static final String TAG = "thing_matter DiscoveryDevice";

    /**
     * Copy-on-write, so registering or removing listeners while a scan callback iterates does not
     * throw. It is a list, so a listener registered twice is called twice per result.
     */
    private final List<DiscoverySearchListener> mDiscoveryListenerList =
            new CopyOnWriteArrayList<>();

    DiscoveryDeviceManager() {
    }

    /**
     * Returns the live list, not a copy; BleScanCallback iterates it to reach the same listeners
     * as the inner callbacks here.
     */
    public static List<DiscoverySearchListener> getListeners(DiscoveryDeviceManager manager) {
        return manager.mDiscoveryListenerList;
    }

    /*
     * Static entry to the combined BLE and mDNS scan.
     */
    public static void runDualChannelScan(DiscoveryDeviceManager manager, boolean onNetwork, long timeout, int discriminator, boolean shortDiscriminator) {
        manager.dualChannelScan(onNetwork, timeout, discriminator, shortDiscriminator);
    }

    /*
     * Scans over BLE and mDNS at the same time for a device with the given discriminator.
     */
    private void dualChannelScan(boolean onNetwork, long timeout, int discriminator, boolean shortDiscriminator) {
        // BLE and DNS-SD start back to back with the same timeout and run independently; each
        // channel calls the listeners on its own.
        ThingMatterBleScanManager.INSTANCE.startScan(timeout, new MatterBleScanListener() {
            @Override
            public void onScanFailed(int errorCode) {
                // Unlike BleScanCallback, this callback only logs a failure; listeners get no
                // error.
                L.w(TAG, "ble scan failed, errorCode = " + errorCode);
            }

            @Override
            public void onDeviceFound(ScanLeBean scanLeBean, int scannedDiscriminator) {
                // The BLE match passes true as the fourth argument; the mDNS match below does not.
                if (DiscriminatorMatcher.matches(scannedDiscriminator, discriminator, shortDiscriminator, true)) {
                    ThingMatterLeBean parseObject = (ThingMatterLeBean) scanLeBean.parseObject;
                    for (DiscoverySearchListener listener : mDiscoveryListenerList) {
                        DiscoveryBean discoveryBean = new DiscoveryBean();
                        discoveryBean.setDeviceType(parseObject.getDeviceType());
                        discoveryBean.setThingMatter(parseObject.isThingMatter());
                        discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.BLE);
                        discoveryBean.setParseObject(scanLeBean);
                        discoveryBean.featureInfo = parseObject.featureInfo;
                        discoveryBean.setDiscoveryDiscriminator(scannedDiscriminator);
                        listener.onDeviceDiscovered(discoveryBean);
                    }
                }
            }
        });
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(timeout, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo) {
                // A record is dropped only when onNetwork is false and the record lacks the
                // enhanced commissioning method.
                if (!onNetwork && !matterDiscoveryInfo.isEnhanceCommissioningMethod()) {
                    L.w(TAG, "not on_network or not ECM.");
                    return;
                }
                if (DiscriminatorMatcher.matches(matterDiscoveryInfo.discriminator, discriminator, shortDiscriminator)) {
                    for (DiscoverySearchListener listener : mDiscoveryListenerList) {
                        DiscoveryBean discoveryBean = new DiscoveryBean();
                        discoveryBean.setDeviceType(MatterDeviceTypeEnum.ON_NETWORK);
                        // Marks the bean as a Thing device whenever the Thing rotating identifier
                        // was present, whatever it parsed to.
                        discoveryBean.setThingMatter(matterDiscoveryInfo.thingRotatingDeviceIdentifier != null);
                        discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.MDNS);
                        discoveryBean.setParseObject(matterDiscoveryInfo);
                        discoveryBean.featureInfo.msv = matterDiscoveryInfo.msv;
                        // DiscoverServiceImp.parseUuidInfo fills uuidInfo before dispatch; a
                        // multi-gateway record sets config bit 1 on the bean.
                        if (null != matterDiscoveryInfo.uuidInfo && matterDiscoveryInfo.uuidInfo.isMultiGw()) {
                            discoveryBean.featureInfo.setConfigBitEnable(1);
                        }
                        discoveryBean.setDiscoveryDiscriminator(matterDiscoveryInfo.discriminator);
                        listener.onDeviceDiscovered(discoveryBean);
                    }
                    // Returning here keeps the mismatch log below for non-matching records only.
                    return;
                }
                String stringBuilder = "**** matterDiscoveryInfo.discriminator" +
                        matterDiscoveryInfo.discriminator + " origin: " +
                        discriminator + " shortDiscriminator: " +
                        shortDiscriminator;
                L.w(TAG, stringBuilder);
            }

            @Override
            public void onError(String bizId, String errMsg) {
                L.w(TAG, "startDiscoveryServicesByNsd error: " + errMsg);
                // Removes this listener only from the shared NSD set; the BLE scan started
                // alongside keeps running until its own timeout or stopDiscovery.
                DiscoverServiceImp.getInstance().removeListener(this);
            }
        });
    }

    /*
     * Pairing Center Set
     */
    public void registerSearchListener(DiscoverySearchListener listener) {
        // A null listener is ignored rather than added.
        if (listener != null) {
            mDiscoveryListenerList.add(listener);
        }
    }

    /*
     * Remove pairing center listener
     */
    public void unregisterSearchListener(DiscoverySearchListener listener) {
        if (listener != null) {
            mDiscoveryListenerList.remove(listener);
        }
    }

    /**
     * Search for the Matter device whose discriminator matches the setup payload.
     *
     * @param timeOut         timeout to interrupt the process of scan
     * @param matterSetupInfo
     */
    public void searchDevice(long timeOut, SetupPayload matterSetupInfo) {
        SetupPayload.Discriminator matterDiscriminatorInfo = matterSetupInfo.discriminator;
        int discriminator = matterDiscriminatorInfo.value;
        boolean shortDiscriminator = matterDiscriminatorInfo.shortDiscriminator;
        // Both scans start inside a task handed to ThingExecutor; the discriminator values above
        // are read from the payload first and captured as effectively final locals.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Each search gets a fresh flag, shared only with its own BleScanCallback, so a
                // BLE match here keeps this search's later scan failures from being reported as
                // 3034.
                AtomicBoolean found = new AtomicBoolean(false);
                ThingMatterBleScanManager.INSTANCE.startScan(timeOut,
                        new BleScanCallback(DiscoveryDeviceManager.this, discriminator, shortDiscriminator, found));

                // A non-empty setup payload counts as on-network, so every matching mDNS record
                // passes; with an empty payload, only records with the enhanced commissioning
                // method pass.
                boolean onNetwork = !matterSetupInfo.isEmpty();
                DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(timeOut, new IMatterNsdDiscoverListener() {
                    @Override
                    public void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo) {
                        if (onNetwork || matterDiscoveryInfo.isEnhanceCommissioningMethod()) {
                            if (DiscriminatorMatcher.matches(matterDiscoveryInfo.discriminator, discriminator, shortDiscriminator)) {
                                for (DiscoverySearchListener listener : mDiscoveryListenerList) {
                                    DiscoveryBean discoveryBean = new DiscoveryBean();
                                    discoveryBean.setDeviceType(MatterDeviceTypeEnum.ON_NETWORK);
                                    discoveryBean.setThingMatter(matterDiscoveryInfo.thingRotatingDeviceIdentifier != null);
                                    discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.MDNS);
                                    discoveryBean.setParseObject(matterDiscoveryInfo);
                                    discoveryBean.featureInfo.msv = matterDiscoveryInfo.msv;
                                    if (null != matterDiscoveryInfo.uuidInfo && matterDiscoveryInfo.uuidInfo.isMultiGw()) {
                                        discoveryBean.featureInfo.setConfigBitEnable(1);
                                    }
                                    discoveryBean.setDiscoveryDiscriminator(matterDiscoveryInfo.discriminator);
                                    listener.onDeviceDiscovered(discoveryBean);
                                }
                            } else {
                                String stringBuilder = "**** matterDiscoveryInfo.discriminator" +
                                        matterDiscoveryInfo.discriminator + " origin: " +
                                        discriminator + " shortDiscriminator: " +
                                        shortDiscriminator;
                                L.w(TAG, stringBuilder);
                            }
                        } else {
                            L.w(TAG, "not on_network or not ECM.");
                        }
                    }

                    @Override
                    public void onError(String bizId, String errMsg) {
                        L.w(TAG, "startDiscoveryServicesByNsd error: " + errMsg);
                        // This also runs for the 3004 timeout sent by the retry handler. Removing
                        // the listener keeps it from lingering in the static set until
                        // stopDiscovery.
                        DiscoverServiceImp.getInstance().removeListener(this);
                    }
                });
            }
        });
    }

    /*
     * Start scanning for any Matter devices
     */
    public void autoSearchDevice() {
        // 3 × 60000 = 180000 ms, three minutes, for both channels. With the 30 s retry interval,
        // the DNS-SD resolver restarts about five or six times before the timeout error.
        long timeout = 3 * 60_000;
        ThingMatterBleScanManager.INSTANCE.startScan(timeout, new MatterBleScanListener() {
            @Override
            public void onDeviceFound(ScanLeBean scanLeBean, int discriminator) {
                // No discriminator filter here: every device the BLE scanner reports is passed on,
                // with the discriminator it read.
                ThingMatterLeBean parseObject = (ThingMatterLeBean) scanLeBean.parseObject;
                for (DiscoverySearchListener listener : mDiscoveryListenerList) {
                    DiscoveryBean discoveryBean = new DiscoveryBean();
                    discoveryBean.setDeviceType(parseObject.getDeviceType());
                    discoveryBean.setThingMatter(parseObject.isThingMatter());
                    discoveryBean.featureInfo = parseObject.featureInfo;
                    discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.BLE);
                    discoveryBean.setParseObject(scanLeBean);
                    discoveryBean.setDiscoveryDiscriminator(discriminator);
                    listener.onDeviceDiscovered(discoveryBean);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                L.w(TAG, "ble scan failed, errorCode = " + errorCode);
            }
        });

        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(timeout, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo) {
                // The opposite of the other searches: records with the enhanced commissioning
                // method are skipped, and only the others are reported.
                if (matterDiscoveryInfo.isEnhanceCommissioningMethod()) {
                    L.i(TAG, "only support base thing gateway matter");
                } else {
                    // Unlike searchDevice and dualChannelScan, these mDNS beans get no discovery
                    // discriminator.
                    for (DiscoverySearchListener listener : mDiscoveryListenerList) {
                        DiscoveryBean discoveryBean = new DiscoveryBean();
                        discoveryBean.setDeviceType(MatterDeviceTypeEnum.ON_NETWORK);
                        discoveryBean.setThingMatter(matterDiscoveryInfo.thingRotatingDeviceIdentifier != null);
                        discoveryBean.setDiscoveryType(DiscoveryResult.DiscoveryType.MDNS);
                        discoveryBean.featureInfo.msv = matterDiscoveryInfo.msv;
                        if (null != matterDiscoveryInfo.uuidInfo && matterDiscoveryInfo.uuidInfo.isMultiGw()) {
                            discoveryBean.featureInfo.setConfigBitEnable(1);
                        }
                        discoveryBean.setParseObject(matterDiscoveryInfo);
                        listener.onDeviceDiscovered(discoveryBean);
                    }
                }
            }

            @Override
            public void onError(String bizId, String errMsg) {
                // This listener is removed here, so it does not stay in the shared NSD set until
                // stopDiscovery.
                L.w(TAG, "startDiscoveryServicesByNsd error: " + errMsg);
                DiscoverServiceImp.getInstance().removeListener(this);
            }
        });
    }

    public void stopDiscovery() {
        L.i(TAG, "stopDiscovery() called stop ble & stop mdns");
        // BLE stops first; the listener list is cleared next, so later results from either channel
        // reach no one; then DNS-SD, its pending handler work and all NSD listeners are stopped.
        ThingMatterBleScanManager.INSTANCE.stopScan();
        mDiscoveryListenerList.clear();
        DiscoverServiceImp.getInstance().stopDiscovery();
    }
}
