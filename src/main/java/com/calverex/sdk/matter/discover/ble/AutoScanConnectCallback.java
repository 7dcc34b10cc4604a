/*
 * Handles the result of a BLE connection started in auto-discovery mode by
 * BleServiceConnectManager.dealWithAutoScanResult. When the connection succeeds, it registers the
 * GATT with the platform to get a connection id. It then builds a UuidInfo from a private
 * characteristic and passes the uuid to MatterPairInfoBusiness.queryPairInfo, and PairInfoCallback
 * finishes the flow. If no uuid is found, or the connection is cancelled, the manager's registered
 * discovery listener gets error "3036". Each outcome clears that listener after reporting, so
 * later outcomes that find it cleared report nothing.
 */
package com.calverex.sdk.matter.discover.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matter.util.uuid.ThingMatterUUIDParser;
import com.calverex.sdk.matterlib.MatterPairInfoBusiness;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.UuidInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoScanConnectCallback implements MatterConnectCallback {
    public final BleServiceConnectManager manager;
    /**
     * Flag shared with the manager's connect call; once it is set, later resume calls do nothing.
     */
    public final AtomicBoolean connected;
    public final ScanLeBean bean;
    /**
     * Payload whose setupPinCode PairInfoCallback fills from the queried passcode.
     */
    public final SetupPayload payload;

    public AutoScanConnectCallback(BleServiceConnectManager manager, AtomicBoolean connected, ScanLeBean bean, SetupPayload payload) {
        this.manager = manager;
        this.connected = connected;
        this.bean = bean;
        this.payload = payload;
    }

    @Override
    public void resume(BluetoothGatt bluetoothGatt) {
        L.i("thing_matter ThingMatterConnect", "[dealWithAutoScanResult ] Bluetooth device connect success");
        // The first resume call that sees false sets the flag and does the work; repeat calls are
        // ignored.
        if (!connected.get()) {
            connected.set(true);
            // Also stores the id in the manager, which releaseConnectResource later closes when it
            // is nonzero.
            int bleConnectionId = BleServiceConnectManager.requestBleConnectionId(manager, bluetoothGatt);
            // An id other than 1 is only logged, and the flow continues with that id.
            if (bleConnectionId != 1) {
                L.w("thing_matter ThingMatterConnect", "**bleConnectionId** " + bleConnectionId);
            }
            CertifiedUtil.logDebug("thing_matter ThingMatterConnect", "【AutoDiscover active】 BLE connect success");
            DiscoveryResult.BleDiscoveryResult result = new DiscoveryResult.BleDiscoveryResult(bleConnectionId);

            // Starts empty and is replaced only when the characteristic holds a non-empty value
            // that parses.
            UuidInfo uuidInfo = new UuidInfo();
            BluetoothGattService privateService = bluetoothGatt.getService(UUID.fromString("0000FD50-0000-1000-8000-00805F9B34FB"));
            if (null != privateService) {
                BluetoothGattCharacteristic c3 = privateService.getCharacteristic(UUID.fromString("00000103-0000-1001-8001-00805f9b07d0"));
                if (null != c3) {
                    // Uses the characteristic's cached value, since no read is issued here; an
                    // empty array leaves uuidInfo empty and logs nothing.
                    byte[] value = c3.getValue();
                    if (null != value) {
                        L.i("thing_matter ThingMatterConnect", "【autoConnect】start read characteristic C3");
                        if (value.length > 0) {
                            // Bytes are decoded with the platform default charset.
                            String uuid = new String(value);
                            L.i("thing_matter ThingMatterConnect", "【autoConnect】c3 value is: " + uuid);
                            // A parse failure is logged and keeps the empty UuidInfo, which leads
                            // to the 3036 error branch below.
                            try {
                                uuidInfo = ThingMatterUUIDParser.INSTANCE.parseUuidInfo(uuid);
                            } catch (Throwable e) {
                                L.e("thing_matter ThingMatterConnect", "parse thing uuid error：", e);
                            }
                        }
                    } else {
                        L.e("thing_matter ThingMatterConnect", "【autoConnect】c3 value is null");
                    }
                } else {
                    L.e("thing_matter ThingMatterConnect", "【autoConnect】c3 value is null");
                }
            }

            // An empty uuid goes to the error branch, whether it comes from a missing service, a
            // missing characteristic, an empty value or a failed parse.
            if (null != uuidInfo && !TextUtils.isEmpty(uuidInfo.uuid)) {
                result.uuidInfo = uuidInfo;
                MatterPairInfoBusiness pairInfoBusiness = new MatterPairInfoBusiness();
                HashMap<String, Object> param = new HashMap<>();
                param.put("uuid", uuidInfo.uuid);
                ThingMatterLeBean parseObject = (ThingMatterLeBean) bean.parseObject;

                // counter and encryptedStr are sent only when the scan bean's parsed object exists
                // and its device type is not THREAD; otherwise the query carries the uuid alone.
                if (parseObject != null && parseObject.getDeviceType() != MatterDeviceTypeEnum.THREAD) {
                    L.d("thing_matter ThingMatterConnect", "The sub thread device not use encryptedStr");
                    param.put("counter", uuidInfo.counter);
                    param.put("encryptedStr", uuidInfo.encryptedData);
                }
                // The query takes a JSON array holding one object, e.g. [{"uuid":"..."}] with
                // counter and encryptedStr added when they apply.
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(param);
                pairInfoBusiness.queryPairInfo(jsonArray.toJSONString(), new PairInfoCallback(this, result));
            } else {
                // The listener is told of the error on this branch and then cleared.
                L.w("thing_matter ThingMatterConnect", "Unable to obtain Thing private service information");
                IDiscoveryServiceListener listener = BleServiceConnectManager.getDiscoveryServiceListener(manager);
                if (null != listener) {
                    listener.onError("3036", "Unable to obtain Thing private service information");
                    BleServiceConnectManager.clearDiscoveryServiceListener(manager);
                }
            }
        }
    }

    /**
     * Reports cancellation as error 3036 to the listener, if one is still registered, then clears
     * it.
     */
    @Override
    public void invokeOnCancellation(BluetoothGatt bluetoothGatt) {
        IDiscoveryServiceListener listener = BleServiceConnectManager.getDiscoveryServiceListener(manager);
        if (null != listener) {
            listener.onError("3036", "BluetoothGatt invoke on cancellation");
            BleServiceConnectManager.clearDiscoveryServiceListener(manager);
        }
    }
}
