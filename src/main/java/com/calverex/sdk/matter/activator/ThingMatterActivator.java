package com.calverex.sdk.matter.activator;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.NetworkCredentials;

import com.calverex.sdk.activator.ActivatorBusiness;
import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matter.discover.ble.BleServiceConnectManager;
import com.calverex.sdk.matterlib.ChipControllerManager;
import com.calverex.sdk.matterlib.CodecUtil;
import com.calverex.sdk.matterlib.DiscoverySearchListener;
import com.calverex.sdk.matterlib.MatterDeviceBeanCache;
import com.calverex.sdk.matterlib.MatterPlatformManager;
import com.calverex.sdk.matterlib.ResolveTaskManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterActivatorExtCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import virtualdevices.MatterNode;

/**
 * The Matter plugin's activator: finds the device of a setup code (BLE and mDNS), commissions it onto
 * the app's fabric (over the BLE link, with the Wi-Fi, or at its network address), then the device
 * joins the home with the pairing token (the device stand-in stands for its side) and the cloud's
 * bean of it comes back.
 */
public class ThingMatterActivator implements IMatterActivator {
    private static final String TAG = "thing_matter ThingMatterActivator";
    /** The app's one fabric: the stand-in controller has no root key, so its id stands for the compressed one. */
    static final long FABRIC_ID = 1;
    private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private volatile Commissioning current;

    /** The app's controller, made on first use. */
    static ChipDeviceController controller() {
        ChipControllerManager manager = ChipControllerManager.getInstance();
        synchronized (manager) {
            if (manager.getDeviceController() == null) {
                manager.setDeviceController(new ChipDeviceController(FABRIC_ID, FABRIC_ID));
            }
            return manager.getDeviceController();
        }
    }

    /** A QR code ("MT:" and base38) or an 11-digit manual code; null when it is neither. */
    @Override
    public SetupPayload parseSetupCode(String code) {
        if (code == null) {
            return null;
        }
        try {
            return code.startsWith("MT:") ? parseQrCode(code.substring(3)) : parseManualCode(code.replace("-", ""));
        } catch (IllegalArgumentException e) {
            L.w(TAG, "not a setup code: " + e.getMessage());
            return null;
        }
    }

    /** 88 bits, least significant first: version 3, vendor 16, product 16, flow 2, rendezvous 8, discriminator 12, passcode 27. */
    private SetupPayload parseQrCode(String text) {
        byte[] bytes = new byte[11];
        int length = 0;
        for (int i = 0; i < text.length(); i += 5) {
            int chars = Math.min(5, text.length() - i);
            long value = 0;
            for (int j = chars - 1; j >= 0; j--) {
                int digit = BASE38.indexOf(text.charAt(i + j));
                if (digit < 0) {
                    throw new IllegalArgumentException("not base38: " + text);
                }
                value = value * 38 + digit;
            }
            for (int b = 0; b < (chars == 5 ? 3 : chars == 4 ? 2 : 1) && length < bytes.length; b++) {
                bytes[length++] = (byte) (value >> (8 * b));
            }
        }
        if (length < bytes.length) {
            throw new IllegalArgumentException("too short: " + text);
        }
        SetupPayload payload = new SetupPayload();
        payload.version = (int) bits(bytes, 0, 3);
        payload.vendorId = (int) bits(bytes, 3, 16);
        payload.productId = (int) bits(bytes, 19, 16);
        payload.commissioningFlow = (int) bits(bytes, 35, 2);
        payload.discriminator.value = (int) bits(bytes, 45, 12);
        payload.setupPinCode = bits(bytes, 57, 27);
        return payload;
    }

    private static long bits(byte[] bytes, int from, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = from + i;
            value |= (long) ((bytes[bit / 8] >> (bit % 8)) & 1) << i;
        }
        return value;
    }

    /** 11 digits: the short discriminator's upper 2 bits, its lower 2 bits with the passcode's lower 14, the passcode's upper 13, a check digit. */
    private SetupPayload parseManualCode(String code) {
        if (!code.matches("\\d{11}|\\d{21}")) {
            throw new IllegalArgumentException("not a manual code: " + code);
        }
        int first = code.charAt(0) - '0';
        int second = Integer.parseInt(code.substring(1, 6));
        int third = Integer.parseInt(code.substring(6, 10));
        SetupPayload payload = new SetupPayload();
        payload.discriminator.value = (first & 3) << 2 | (second >> 14) & 3;
        payload.discriminator.shortDiscriminator = true;
        payload.setupPinCode = (long) third << 14 | second & 0x3FFF;
        return payload;
    }

    /** Commissioning through another Matter app (MatterSupportManager's bridge) is not this activator's. */
    @Override
    public void connectDevice(ConnectDeviceBuilder builder) {
        builder.getConnectCallback().onError("6004", "connect through a Matter app bridge is not supported here");
    }

    @Override
    public void cancelActivator() {
        Commissioning commissioning = current;
        if (commissioning != null) {
            commissioning.end();
        }
    }

    @Override
    public void commissionDevice(CommissioningParameters parameters, MatterActivatorCallback callback) {
        SetupPayload payload = parseSetupCode(parameters.setupPayload);
        if (payload == null) {
            callback.onError("3010", "invalid setup code");
            return;
        }
        cancelActivator();
        Commissioning commissioning = new Commissioning(parameters, payload, callback);
        current = commissioning;
        commissioning.start();
    }

    /** The stand-in controller does not stop for a failed attestation, so there is nothing to resume. */
    @Override
    public void continueCommissioningDevice(long deviceId, long stage, boolean isConfig) {
        L.i(TAG, "continueCommissioningDevice " + deviceId + " " + stage + " " + isConfig);
    }

    /** The device's own scan of Wi-Fi networks is not one the stand-in controller reads. */
    @Override
    public void searchMatterDeviceAvailableWiFiList(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback callback) {
        L.w(TAG, "searchMatterDeviceAvailableWiFiList is not supported");
    }

    /** One device's commissioning: discovery, the controller's commissioning, then the cloud binding. */
    private final class Commissioning implements DiscoverySearchListener, ChipDeviceController.CompletionListener {
        private final CommissioningParameters parameters;
        private final SetupPayload payload;
        private final MatterActivatorCallback callback;
        private final AtomicBoolean found = new AtomicBoolean();
        private final AtomicBoolean ended = new AtomicBoolean();
        private final Runnable timeout = () -> fail("3004", "Scan time out.");

        Commissioning(CommissioningParameters parameters, SetupPayload payload, MatterActivatorCallback callback) {
            this.parameters = parameters;
            this.payload = payload;
            this.callback = callback;
        }

        void start() {
            main.postDelayed(timeout, parameters.timeOut);
            DiscoveryDeviceManager.INSTANCE.registerSearchListener(this);
            DiscoveryDeviceManager.INSTANCE.searchDevice(parameters.timeOut, payload);
        }

        @Override
        public void onDeviceDiscovered(DiscoveryBean bean) {
            if (ended.get() || !found.compareAndSet(false, true)) {
                return;
            }
            DiscoveryDeviceManager.INSTANCE.stopDiscovery();
            ChipDeviceController controller = controller();
            controller.setCompletionListener(this);
            long nodeId = random.nextLong() & Long.MAX_VALUE;
            status(2);
            if (bean.getDiscoveryType() == DiscoveryResult.DiscoveryType.MDNS) {
                MatterDiscoveryInfo info = (MatterDiscoveryInfo) bean.getParseObject();
                controller.pairDeviceWithAddress(nodeId, info.hostAddress, info.port, info.discriminator, payload.setupPinCode, null);
                return;
            }
            BleServiceConnectManager.INSTANCE.registerConnectServiceListener(new IDiscoveryServiceListener() {
                @Override
                public void onServiceConnected(DiscoveryResult result) {
                    int connectionId = ((DiscoveryResult.BleDiscoveryResult) result).connectionId;
                    BluetoothGatt gatt = MatterPlatformManager.getInstance().getPlatform(ThingSmartSdk.getApplication())
                            .getBLEManager().getConnection(connectionId);
                    controller.pairDevice(gatt, connectionId, nodeId, payload.setupPinCode,
                            NetworkCredentials.forWiFi(new NetworkCredentials.WiFiCredentials(parameters.ssid, parameters.password)));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    fail(errorCode, errorMessage);
                }
            });
            BleServiceConnectManager.INSTANCE.dealWithScanResult(((ScanLeBean) bean.getParseObject()).device);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            fail(errorCode, errorMessage);
        }

        @Override
        public void onCommissioningComplete(long nodeId, long errorCode) {
            if (ended.get()) {
                return;
            }
            if (errorCode != 0) {
                fail(String.valueOf(errorCode), "commissioning failed");
                return;
            }
            status(3);
            ActivatorBusiness.run(() -> bind(nodeId));
        }

        /** The device joins the home with the pairing token; the cloud is asked once a second for it until the timeout. */
        private void bind(long nodeId) {
            status(4);
            MatterNode node = MatterNode.find(FABRIC_ID, nodeId);
            if (node != null) {
                node.hearToken(parameters.ssid, parameters.password, parameters.token);
            }
            ActivatorBusiness business = new ActivatorBusiness();
            while (!ended.get()) {
                List<DeviceBean> joined = business.devicesOf(parameters.token);
                if (!joined.isEmpty()) {
                    DeviceBean device = joined.get(0);
                    joinHome(device, nodeId);
                    main.post(() -> {
                        if (end()) {
                            callback.onActivatorSuccess(device);
                        }
                    });
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /** The home's Matter devices keep the new one, and the controller opens its session. */
        private void joinHome(DeviceBean device, long nodeId) {
            MatterDeviceBeanCache.getInstance().putMatterDeviceBean(
                    new ThingMatterDeviceBean(device.getDevId(), FABRIC_ID, nodeId, true, device.isThingMatter()));
            ResolveTaskManager.getInstance().addResolveTask(CodecUtil.buildResolveKey(controller().getCompressedFabricId(), nodeId));
            ResolveTaskManager.getInstance().dispatchResolveTasks();
        }

        private void status(int status) {
            if (callback instanceof MatterActivatorExtCallback) {
                main.post(() -> ((MatterActivatorExtCallback) callback).onCommissioningStatusUpdate(status));
            }
        }

        private void fail(String code, String message) {
            main.post(() -> {
                if (end()) {
                    callback.onError(code, message);
                }
            });
        }

        /** Stops the search and the timeout; false when it had already ended. */
        boolean end() {
            if (!ended.compareAndSet(false, true)) {
                return false;
            }
            main.removeCallbacks(timeout);
            DiscoveryDeviceManager.INSTANCE.unregisterSearchListener(this);
            if (!found.get()) {
                DiscoveryDeviceManager.INSTANCE.stopDiscovery();
            }
            if (current == this) {
                current = null;
            }
            return true;
        }
    }
}
