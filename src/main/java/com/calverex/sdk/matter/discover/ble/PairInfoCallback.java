/*
 * Receives the pairing-info query started by AutoScanConnectCallback and ends that discovery
 * through the manager's listener. A non-empty passcode becomes the payload's setup PIN, and the
 * stored BleDiscoveryResult is reported as connected. An empty passcode gives error 3014, and a
 * query error is passed on with its own code. Each branch clears the listener after notifying it.
 */
package com.calverex.sdk.matter.discover.ble;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.ThingMatterPairInfoBean;

public class PairInfoCallback implements IThingDataCallback<ThingMatterPairInfoBean> {
    public final AutoScanConnectCallback callback;
    public final DiscoveryResult.BleDiscoveryResult result;

    public PairInfoCallback(AutoScanConnectCallback callback, DiscoveryResult.BleDiscoveryResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onSuccess(ThingMatterPairInfoBean thingMatterPairInfoBean) {
        // A null or empty passcode counts as missing; the status is logged only if a listener is
        // still registered.
        if (TextUtils.isEmpty(thingMatterPairInfoBean.passcode)) {
            IDiscoveryServiceListener listener = BleServiceConnectManager.getDiscoveryServiceListener(callback.manager);
            if (null != listener) {
                L.w("thing_matter ThingMatterConnect", String.format("passcode is empty,status: %d .", thingMatterPairInfoBean.status));
                listener.onError("3014", "passcode does not exist");
                BleServiceConnectManager.clearDiscoveryServiceListener(callback.manager);
            }
        } else {
            // The passcode is parsed as a decimal long, e.g. "12345678" gives 12345678, and
            // written into the shared payload before the listener hears of success.
            callback.payload.setupPinCode = Long.parseLong(thingMatterPairInfoBean.passcode);
            IDiscoveryServiceListener listener = BleServiceConnectManager.getDiscoveryServiceListener(callback.manager);
            if (null != listener) {
                listener.onServiceConnected(result);
                BleServiceConnectManager.clearDiscoveryServiceListener(callback.manager);
            }
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        IDiscoveryServiceListener listener = BleServiceConnectManager.getDiscoveryServiceListener(callback.manager);
        if (null != listener) {
            listener.onError(errorCode, error);
            BleServiceConnectManager.clearDiscoveryServiceListener(callback.manager);
        }
    }
}
