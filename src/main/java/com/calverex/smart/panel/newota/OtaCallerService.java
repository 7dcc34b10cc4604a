/*
 * Opens the firmware upgrade page through the URL router, either directly or after the check
 * service confirms a result. It relays back presses during a forced upgrade to one registered
 * behavior listener. isSupportUpgrade gates navigation. AP direct devices pass when their cached
 * firmware has both a version and a file path. Every other device must be in the device cache with
 * non-empty OTA upgrade modes and must not be shared.
 */
package com.calverex.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaBehaviorListener;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.List;

@ThingService(value = "com.calverex.smart.panel.ota.service.AbsOtaCallerService")
public class OtaCallerService extends AbsOtaCallerService {

    private static final String TAG = "OtaCallerService";
    /**
     * Only one listener is kept: setOtaBehaviorListener replaces it, onDestroy clears it, and
     * hasObserver reports whether one is set.
     */
    private IOtaBehaviorListener mBehavior;

    /**
     * 跳转固件升级页
     */
    @Override
    public void goFirmwareUpgrade(Context context, String devId) {
        // Defaults isNight to false.
        goFirmwareUpgrade(context, devId, false);
    }

    private DeviceBean getDeviceBean(String mDevId) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(mDevId);
    }

    /**
     * 跳转固件升级
     */
    @Override
    public void goFirmwareUpgrade(Context context, String id, boolean isNight) {
        // Unsupported devices are only logged; no page is opened.
        if (!isSupportUpgrade(id)) {
            L.d(TAG, "goFirmwareUpgrade: may not support ota ability, devId: " + id);
            return;
        }
        // Routes to "update_firmware" with the device id and night flag as bundle extras.
        UrlBuilder urlBuilder = new UrlBuilder(context, "update_firmware");
        Bundle b = new Bundle();
        b.putString("devId", id);
        b.putBoolean("isNight", isNight);
        urlBuilder.putExtras(b);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 检测后跳转固件升级
     */
    @Override
    public void goFirmwareUpgradeWithCheck(Context context, String id, boolean isNight) {
        // The check service is found by its interface name; if none is registered, nothing
        // happens.
        AbsOTACheckService checkService = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (checkService == null) {
            return;
        }
        // Any success status, including NO_NEW_VERSION, leads on to goFirmwareUpgrade, which
        // checks support again; errors are only logged.
        checkService.check(context, id, new IOTACheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> ignoreNow, OTACheckStatusEnum obj) {
                goFirmwareUpgrade(context, id, isNight);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.d(TAG, "goFirmwareUpgradeWithCheck: error code: " + errorCode + ", error msg: " + error);
            }
        });
    }

    /**
     * 是否注册监听器
     */
    @Override
    public boolean hasObserver() {
        return mBehavior != null;
    }

    @Override
    public boolean isSupportUpgrade(String id) {

        // Fetched before the AP direct branch but used only by the general rule below.
        DeviceBean devBean = getDeviceBean(id);
        if (DeviceUtils.isApDirectDev(id)) {
            IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
            FirmwareUpgradeInfoBean upgradeInfoBean = otaUseCase.getLocalDevFirmwareCache().getFirmwareInfo(id);
            // Both fields must be non-empty: a cached record with a version but no file path falls
            // through to the general rule.
            if (upgradeInfoBean != null && !TextUtils.isEmpty(upgradeInfoBean.getCurrentVersion())
                    && !TextUtils.isEmpty(upgradeInfoBean.getFilePath())) {
                return true;
            }
        }

        // Shared devices are rejected even when they list upgrade modes.
        if (devBean == null || devBean.getOtaUpgradeModes() == null || devBean.getOtaUpgradeModes().isEmpty() || devBean.getIsShare()) {
            L.d(TAG, "isSupportUpgrade: may not support ota ability, devId: " + id);
            return false;
        }
        return true;
    }

    /**
     * 执行强制ota升级时的回退事件
     */
    @Override
    public void notifyForceUpgradeBehavior(Activity activity) {
        L.d(TAG, "notifyForceUpgradeBehavior: Do force updating back logic by self");
        // With no listener registered, the back press only produces the log line.
        if (mBehavior != null) {
            mBehavior.onBackPressedWhenForceUpgrading(activity);
        }
    }

    @Override
    public void onDestroy() {
        mBehavior = null;
    }

    @Override
    public void setOtaBehaviorListener(IOtaBehaviorListener behaviorListener) {
        mBehavior = behaviorListener;
    }
}
