/*
 * Bridges one device to a React Native panel by relaying device SDK callbacks (data-point reports,
 * online and network changes, removal) to mManager and by forwarding panel commands to mDevice for
 * publishing. initDevice reads the share flag and registers the device listener unless the panel
 * shows a taste device. A later RNPanelLoadSuccessEvent for the same device starts the OTA upgrade
 * check on the UI thread. The alarm methods open alarm routes with the device id as both gateway
 * and device extras. Bus events for self-removal, scans and relinks change state or push updates
 * to the panel, and onPause and onDestroy pass the lifecycle on to the upgrade manager.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.v2.BaseDeviceRNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.rnplugin.trctpanelmanager.IGotoAlarm;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.action.OTAUpgradeManager;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.enums.DPEventSrcEnum;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.DeviceRelinkEvent;
import com.calverex.stencil.event.ScanEvent;
import com.calverex.stencil.event.type.DevRelinkEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;

import java.util.Map;

public class RNDevicePanelPresenter extends BaseDeviceRNPanelPresenter implements ScanEvent,
        DeviceRelinkEvent, IGotoAlarm {

    private static final String TAG = "RNDevicePanelPresenterV2";

    /**
     * Handler what-codes read by handleMessage; MSG_TASTE_MENU_CLICK is posted by
     * isTasteDeviceMoreClick, and MSG_TASTE passes msg.arg1 to ToastUtil.shortToast.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private static final int MSG_TASTE = 1011;

    /**
     * Created on the first initUpgrade that gets past the disabled check and reused afterwards, so
     * it stays null when the OTA check is disabled and the lifecycle methods must null-check it.
     */
    private OTAUpgradeManager mUpgradeManager;

    /**
     * Copied from the inherited deviceBean in initDevice, stays false when that bean is null, and
     * is handed to the upgrade manager.
     */
    private boolean mShare;


    /**
     * Set by a SelfRemove event so that onRemoved skips the unbound dialog; nothing here resets
     * it.
     */
    private boolean isSelfRemove;

    @Override
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    @Override
    public void onEvent(ScanEventModel model) {
        mManager.scanResult(model);
    }

    /**
     * Only the load-success event for this presenter's own device starts the OTA check; events for
     * other panels and a null devId are ignored.
     */
    public void onEvent(RNPanelLoadSuccessEvent event) {
        String devId = event.getDevId();
        if (devId != null && devId.equals(mDevId)) {
            initUpgrade();
        }
    }

    /**
     * Reached only through the public constructor, which sets the taste flag after it.
     */
    private RNDevicePanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }

    /**
     * The flag is assigned after super returns, so code that runs inside the base constructor does
     * not see this value.
     */
    public RNDevicePanelPresenter(Activity activity, String devId, boolean isTasteDevice) {
        this(activity, devId);
        mIsTasteDevice = isTasteDevice;
    }

    /**
     * Reads the cached DeviceBean and pushes its local-online flag; nothing is sent when the bean
     * is missing.
     */
    private void checkLocalOnline(String devId) {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (deviceBean != null) {
            mManager.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    /**
     * Registered from initDevice for non-taste devices only; callbacks can carry a devId other
     * than mDevId, which onDpUpdate treats as a sub-device.
     */
    private void initDeviceListener() {
        L.i("DeviceListener", TAG + " start registerDevListener => mDevId:" + mDevId);
        mDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDevInfoUpdate(String devId) {
                mManager.deviceChanged();
            }

            @Override
            public void onDpUpdate(String devId, DpsInfoBean data) {
                // A null payload is dropped before anything is published.
                if (data == null) {
                    return;
                }

                String dps = data.getDps();
                // A report for this device is published twice, first with per-dp timestamps and
                // source, then as plain dps; any other id goes out as sub-device data keyed by
                // that id.
                if (TextUtils.equals(devId, mDevId)) {
                    Map<String, Long> dpsTime = data.getDpsTime();
                    int dpsSource = data.getDpsSource();
                    L.i("<==>", "Report dps = " + dps + ", dpsTime = " + dpsTime + ", dpsSource = " + dpsSource);

                    mManager.publishDpsWithTime(dps, dpsTime, dpsSource);
                    mManager.publishDps(dps);
                } else {
                    L.i("<==>", "Report sub dev dps\uff1a" + dps);
                    mManager.publishSubDevDps(devId, dps);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                // After the network flag is sent, the cached local-online state is read again so
                // the panel gets both values.
                mManager.networkChanged(status);
                checkLocalOnline(devId);
            }

            @Override
            public void onRemoved(String devId) {
                L.i(TAG, "onRemoved" + devId);
                // The dialog is skipped when a SelfRemove event was seen or the activity is
                // finishing; otherwise the home route opens with a removal dialog and its text.
                if (!isSelfRemove && !mContext.isFinishing()) {
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                    urlBuilder.putString("event_type", "show_dialog");
                    urlBuilder.putString("dialog_id", "devRemove");
                    InnerDeviceCoreProxy.getDeviceBean(devId);
                    urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean status) {
                mManager.notifyDevOnline(status);
                checkLocalOnline(devId);
            }
        });
    }

    /**
     * Returns before creating anything when the OTA check is disabled; the upgrade call is posted
     * to the UI thread, so it runs there whichever thread delivered the load event.
     */
    private void initUpgrade() {
        if (isOTACheckDisabled())
            return;
        if (mUpgradeManager == null) {
            mUpgradeManager = new OTAUpgradeManager();
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    /**
     * True only when the cached bean exists and its ability equals 5; a missing bean counts as not
     * BLE, which also makes relinks call updateDevice.
     */
    private boolean isBLEDevice() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.getAbility() == 5;
    }

    private boolean isSupportGroup() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }

    @Override
    public WritableMap getDevInfo() {
        // Taste devices are looked up in ThingSmartTasteDevice instead of the device cache; the
        // chosen bean, possibly null, goes to the inherited getDevInfo(DeviceBean).
        DeviceBean deviceBean = mIsTasteDevice
                ? ThingSmartTasteDevice.getInstance().getDev(mDevId)
                : InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return getDevInfo(deviceBean);
    }

    @Override
    public int getMenuType() {
        // A shared device returns 4 whatever its group support; otherwise 2 when the bean supports
        // groups and 1 when it does not or is missing.
        if(isShare()){
            return 4;
        }
        return isSupportGroup()
                ? 2
                : 1;
    }

    @Override
    public void gotoAlarmActivity(String dpId) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", extras));
    }

    @Override
    public void gotoBleAlarmActivity(String dpId, String taskName, int repeatMode, int color) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putInt("extra_title_background_color", color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter, int color) {
        // Same extras as gotoBleAlarmActivity plus the enableFilter flag.
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putBoolean("enableFilter", enableFilter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putInt("extra_title_background_color", color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String taskName, int repeatMode, int bgColor) {
        // Same extras as the BLE variant, but sent to the newAlarm route.
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putInt("extra_title_background_color", bgColor);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter, int bgColor) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putBoolean("enableFilter", enableFilter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putInt("extra_title_background_color", bgColor);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The two taste codes show toasts; every message, handled here or not, is still passed to
        // the base handler, whose result is returned.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initDevice() {
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        // Taste devices get no SDK listener, so no live device updates reach their panel.
        if (!mIsTasteDevice)
            initDeviceListener();

        L.i("Panel-no-callback", TAG + " initDevice => {" +
                "mDevId:" + mDevId +
                ",mIsTasteDevice:" + mIsTasteDevice +
                ",mShare:" + mShare +
                "}");
    }

    @Override
    public boolean isTasteDeviceMoreClick() {
        // Posts the toast message only for taste devices and returns the taste flag itself, so
        // true means the message was posted.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    @Override
    public boolean needInitGateWay() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the upgrade manager is released if one was made.
        if (mUpgradeManager != null) {
            mUpgradeManager.onDestroy();
        }
    }

    @Override
    public void onEvent(DevRelinkEventModel relinkEventModel) {
        // A relink of this device marks it online at once, and non-BLE devices also call
        // updateDevice.
        if (relinkEventModel.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice())
                updateDevice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUpgradeManager != null) {
            mUpgradeManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void send(String commandStr, IResultCallback callback) {
        L.i("Panel-no-callback", TAG + " send => {" +
                "mDevId:" + mDevId +
                ",command:" + commandStr +
                "}");
        // Send records the command as an RN-sourced dp event before publishing, as
        // sendCustomOrderDpData does; the internet and intranet variants record nothing and force
        // a publish mode.
        mDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_RN, commandStr);
        mDevice.publishDps(commandStr, callback);
    }

    @Override
    public void sendByInternet(String commandStr, IResultCallback callback) {
        mDevice.publishDps(commandStr, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String commandStr, IResultCallback callback) {
        mDevice.publishDps(commandStr, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback);
    }

    @Override
    public void sendCustomOrderDpData(String commandStr, String mode, IResultCallback callback) {
        mDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_RN, commandStr);
        // The mode string is passed through unchanged to choose how the device publishes.
        mDevice.publishDps(commandStr, mode, callback);
    }
}
