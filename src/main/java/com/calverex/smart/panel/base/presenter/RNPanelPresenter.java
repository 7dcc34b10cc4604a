package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * The native side of an open RN panel: what the panel's JS asks of its device or group (send data
 * points, read properties, open alarm and more screens), and mManager, which tells the JS what
 * changed. The presenter hears app events (onEvent methods) from the time it is built until
 * onDestroy.
 */
public abstract class RNPanelPresenter implements Handler.Callback {
    protected final Activity mContext;
    protected final RNPanelEventManager mManager = new RNPanelEventManager();
    protected final Handler mHandler;

    public RNPanelPresenter(Activity activity) {
        mContext = activity;
        mHandler = new Handler(Looper.getMainLooper(), this);
        ThingSmartSdk.getEventBus().register(this);
    }

    public RNPanelEventManager getEventManager() {
        return mManager;
    }

    /** The panel's device (or group) as the panel's JS reads it. */
    public abstract Object getDevInfo();

    public WritableMap getDevInfo(DeviceBean deviceBean) {
        return null;
    }

    public abstract String getTitle();

    public abstract int getMenuType();

    public abstract void send(String commandStr, IResultCallback callback);

    public abstract void sendByInternet(String commandStr, IResultCallback callback);

    public abstract void sendByIntranet(String commandStr, IResultCallback callback);

    public void sendCustomOrderDpData(String commandStr, String mode, IResultCallback callback) {
        send(commandStr, callback);
    }

    public abstract void getDp(String dpId, IResultCallback callback);

    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        callback.onError("-1", "not supported");
    }

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String prop, String value, IResultCallback callback);

    public abstract void gotoMoreActivity();

    public void gotoAlarmActivity(String dpId) {
    }

    /** The alarm screens; a panel whose device has none keeps these empty. */
    public void gotoDpAlarmActivity(String dpId, String taskName, int repeatMode, int bgColor) {
    }

    public void gotoBleAlarmActivity(String dpId, String taskName, int repeatMode, int color) {
    }

    /** Whether the panel's device or group was shared to this user (read from the launch data). */
    protected boolean isShare() {
        return mContext.getIntent() != null && mContext.getIntent().getBooleanExtra("isShare", false);
    }

    /** Firmware checks on panel load are off when the launch data says so. */
    protected boolean isOTACheckDisabled() {
        return mContext.getIntent() != null && mContext.getIntent().getBooleanExtra("disableOTACheck", false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        ThingSmartSdk.getEventBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mManager.setReactContext(null);
    }
}
