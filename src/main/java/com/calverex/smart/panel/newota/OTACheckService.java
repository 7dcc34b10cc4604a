/*
 * Checks device and home firmware and reports results or opens the OTA details page. The
 * single-device check paths show a loading view, fetch the firmware list through the OTA logic
 * plugin from OtaUseCaseManager, and hide the view on every exit. The isNight variant navigates on
 * success, except that for AP direct devices it first verifies the cached package's MD5. autoCheck
 * picks a checker by device type and keeps it so that onDestroy can release it. The home methods
 * forward to the use case and keep a preference flag that answers when the home status is
 * NOT_READY.
 */
package com.calverex.smart.panel.newota;

import android.app.Activity;
import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.base.R;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.biz.manager.OtaServiceManager;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils;
import com.calverex.smart.panel.newota.check.ApConnectionOtaAutoChecker;
import com.calverex.smart.panel.newota.check.DevUpgradeAutoChecker;
import com.calverex.smart.panel.newota.check.IOtaChecker;
import com.calverex.smart.panel.newota.utils.Md5Utils;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.listener.IUpdateInfoCallBack;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;
import java.util.Map;

@ThingService(value = "com.calverex.smart.panel.ota.service.AbsOTACheckService")
public class OTACheckService extends AbsOTACheckService {
    private static final String TAG = "OTACheckService";

    /**
     * Holds the checker from the latest autoCheck call; each call replaces it, and onDestroy
     * releases whichever one is held at that time.
     */
    IOtaChecker otaChecker;

    /**
     * 检查ota result的封装类，在原来的基础上手动添加页面动画的取消
     */
    public static abstract class OtaCheckResultCallbackWrapper implements IThingDataCallback<List<UpgradeInfoBean>> {
        /**
         * May be null; both callbacks still run onFinished and then report nothing.
         */
        private final IOTACheckResult mOtaCheckResultCallback;

        public OtaCheckResultCallbackWrapper(IOTACheckResult iOtaCheckResultCallback) {
            this.mOtaCheckResultCallback = iOtaCheckResultCallback;
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // onFinished runs before forwarding, so the loading view is dismissed even when there
            // is no result callback.
            onFinished();
            if (mOtaCheckResultCallback != null) {
                mOtaCheckResultCallback.onError(errorCode, errorMessage);
            }
        }

        /**
         * 结束时回调,请在此处取消页面动画
         */
        public abstract void onFinished();

        @Override
        public void onSuccess(List<UpgradeInfoBean> data) {
            onFinished();
            if (mOtaCheckResultCallback == null) {
                return;
            }
            // The checks run in order, so a list that is both waiting for waking and pending
            // reports WAIT_FOR_WAKING.
            if (data != null && data.size() != 0) {
                if (FirmwareUtils.isNoNewVersionByList(data)) {
                    // 无新版本
                    mOtaCheckResultCallback.onSuccess(data, OTACheckStatusEnum.NO_NEW_VERSION);
                } else if (FirmwareUtils.hasHardwareWaitForWaking(data)) {
                    // 是否存在硬件 WAIT_FOR_WAKING 状态
                    mOtaCheckResultCallback.onSuccess(data, OTACheckStatusEnum.WAIT_FOR_WAKING);
                } else if (FirmwareUtils.hasHardwarePendingByList(data)) {
                    // 是否存在硬件 PENDING 状态
                    mOtaCheckResultCallback.onSuccess(data, OTACheckStatusEnum.PENDING);
                } else {
                    // READY is reported only when none of the three checks above matched.
                    mOtaCheckResultCallback.onSuccess(data, OTACheckStatusEnum.READY);
                }

            } else {
                // A null or empty list is reported as NO_NEW_VERSION, and the same list (possibly
                // null) is passed on.
                mOtaCheckResultCallback.onSuccess(data, OTACheckStatusEnum.NO_NEW_VERSION);
            }
        }

    }

    /**
     * 自动更新检查自动跳转到OTA升级详情页
     */
    @Override
    public void autoCheck(Context context, String devId) {
        // Delegates with no result callback; the chain ends in the four-argument form with
        // useImmersiveMode false.
        autoCheck(context, devId, null);
    }

    @Override
    public void autoCheck(Context t, String devId, IOTACheckResult iotaCheckResult) {
        autoCheck(t, devId, iotaCheckResult, false);
    }

    /**
     * 检测固件状态
     */
    @Override
    public void check(Context t, String devId) {
        // Delegates to the isNight variant, which navigates to the details page instead of
        // reporting a status.
        check(t, devId, false);
    }

    @Override
    public void check(Context context, String devId, IOTACheckResult iOtaCheckResultCallback) {
        // Unsupported devices return silently, before any loading view is shown.
        if (!OTACheckUtils.supportUpgradeCheck(devId)) {
            return;
        }

        // Shown here and hidden either by an early return in checkFirmwareStatus or by the
        // wrapper's onFinished.
        ProgressUtils.showLoadViewInPage(context, context.getString(R.string.loading));
        checkFirmwareStatus(devId, iOtaCheckResultCallback);
    }

    private void checkDirectConnectionOta(Context context, DeviceBean devBean, IOtaUseCase otaUseCase, boolean isNight) {
        // 判断判断 mcu 版本是否有缓存
        FirmwareUpgradeInfoBean upgradeInfoBean = otaUseCase.getLocalDevFirmwareCache().getFirmwareInfo(devBean.getDevId());

        // The details page opens only when the local package matches its MD5; otherwise a toast
        // asks the user to download first.
        if (Md5Utils.verifyPackageFile(upgradeInfoBean.getFilePath(), upgradeInfoBean.getMd5())) {
            OtaEntranceUtils.navigateToOtaDetails(context, devBean.getDevId(), isNight);
        } else {
            ThingToast.show(context, context.getString(com.calverex.smart.ota.ui.kit.R.string.thing_direct_connection_download_before_ota));
        }
    }

    /**
     * 检测固件状态
     */
    private void checkFirmwareStatus(String mDevId, IOTACheckResult iOtaCheckResultCallback) {
        DeviceBean deviceBean = getDeviceBean(mDevId);
        // Each early return hides the loading view the caller showed, since no callback will do
        // it.
        if (deviceBean == null) {
            ProgressUtils.hideLoadingViewInPage();
            return;
        }

        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null) {
            ProgressUtils.hideLoadingViewInPage();
            return;
        }
        IOtaLogicPlugin otaLogicPlugin = otaUseCase.obtainOtaLogicPlugin(mDevId);

        otaLogicPlugin.getFirmwareList(new OtaCheckResultCallbackWrapper(iOtaCheckResultCallback) {
            @Override
            public void onFinished() {
                // The catch keeps a failure while hiding the view from escaping onFinished, which
                // runs before the result is forwarded.
                try {
                    ProgressUtils.hideLoadingViewInPage();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private DeviceBean getDeviceBean(String mDevId) {
        // Without the device plugin there is no device, so checkFirmwareStatus stops early.
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(mDevId);
    }

    /**
     * 自动更新检查自动跳转到OTA升级详情页
     */
    @Override
    public void autoCheck(Context t, String devId, IOTACheckResult iotaCheckResult, boolean useImmersiveMode) {
        if (!OTACheckUtils.supportUpgradeCheck(devId)) {
            return;
        }
        // AP direct devices get ApConnectionOtaAutoChecker; all others get DevUpgradeAutoChecker.
        if (DeviceUtils.isApDirectDev(devId)) {

            otaChecker = new ApConnectionOtaAutoChecker();
        } else {
            otaChecker = new DevUpgradeAutoChecker();
        }
        otaChecker.autoCheck(t, devId, iotaCheckResult, useImmersiveMode);
    }

    /**
     * 检测固件状态
     */
    @Override
    public void check(Context mContext, String mDevId, boolean isNight) {

        if (!OTACheckUtils.supportUpgradeCheck(mDevId)) {
            return;
        }
        // The loading view is shown before any lookup, so every later exit path must hide it.
        ProgressUtils.showLoadViewInPage(mContext);

        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null) {
            ProgressUtils.hideLoadingViewInPage();
            return;
        }
        IOtaLogicPlugin otaLogicPlugin = otaUseCase.obtainOtaLogicPlugin(mDevId);
        if (otaLogicPlugin == null) {
            ProgressUtils.hideLoadingViewInPage();
            return;
        }

        // Uses DeviceUtils here, not this class's getDeviceBean helper.
        DeviceBean devBean = DeviceUtils.getDeviceBean(mDevId);
        // A device counts as AP direct only if its bean is also found; otherwise it takes the
        // firmware-list path.
        if (devBean != null && DeviceUtils.isApDirectDev(mDevId)) {
            checkDirectConnectionOta(mContext, devBean, otaUseCase, isNight);
            // The AP direct path finishes without waiting for a callback, so the view is hidden
            // straight after it.
            ProgressUtils.hideLoadingViewInPage();
        } else {
            otaLogicPlugin.getFirmwareList(
                new IThingDataCallback<List<UpgradeInfoBean>>() {
                    @Override
                    public void onError(String errorCode, String message) {

                        // The context is cast to Activity, so callers must pass one; the dialog
                        // with the error message is skipped when it is finishing.
                        if (!((Activity) mContext).isFinishing()) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "",
                                message, new FamilyDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                    }
                                });
                        }
                        ProgressUtils.hideLoadingViewInPage();
                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> result) {
                        // The result list is not inspected; any success opens the details page.
                        ProgressUtils.hideLoadingViewInPage();
                        OtaEntranceUtils.navigateToOtaDetails(mContext, mDevId, isNight);
                    }
                });
        }

    }

    /**
     * 检测家庭内所有设备是否有固件更新
     */
    @Override
    public void checkHomeFirmwares(String homeId, IThingDataCallback<HomeUpgradeStatus> callback) {
        // Without a use case the callback is never invoked.
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null) {
            return;
        }

        otaUseCase.checkDevsNewVersionInHome(homeId, new IThingDataCallback<HomeUpgradeStatus>() {

            @Override
            public void onSuccess(HomeUpgradeStatus status) {
                // Any definite status refreshes the cached flag, which is true only for
                // NEW_VERSION, before being reported.
                if (status != HomeUpgradeStatus.NOT_READY) {
                    // 更新缓存
                    PreferencesUtil.set("home_dev_has_new_version", status == HomeUpgradeStatus.NEW_VERSION ? true : false);
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                } else {
                    // 走缓存
                    boolean newVersion = PreferencesUtil.getBoolean("home_dev_has_new_version", false);
                    if (callback != null) {
                        callback.onSuccess(newVersion ? HomeUpgradeStatus.NEW_VERSION : HomeUpgradeStatus.ALREADY_LATEST);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void fetchHomeFirmwares(String homeId, IThingDataCallback<List<UpgradeDevListBean.UpgradeDeviceBean>> callback) {
        // As with checkHomeFirmwares, the callback is never invoked when no use case is available.
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (otaUseCase == null) {
            return;
        }

        otaUseCase.getDevListWithNewVersion(homeId, new IThingDataCallback<UpgradeDevListBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(UpgradeDevListBean result) {
                if (callback != null) {
                    // Only the inner device list is passed on, not the wrapping bean.
                    callback.onSuccess(result.getList());
                }
            }
        });
    }

    /**
     * 检测设备固件信息
     */
    @Override
    public void getUpdateInfo(String mDevId, Map<String, String> extInfo, IUpdateInfoCallBack<List<UpgradeInfoBean>> callback) {
        // With no OTA service for the device, the callback is never invoked.
        IThingOTAService otaService = OtaServiceManager.getInstance().getOtaService(mDevId);
        if (otaService != null) {
            boolean isAPDir = DeviceUtils.isApDirectDev(mDevId);
            // Only AP direct devices send extInfo with the request; other devices use the form
            // without it.
            if (isAPDir) {
                otaService.getFirmwareUpgradeInfo(extInfo, new IGetOtaInfoCallback() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeBeans) {
                        callback.onSuccess(upgradeBeans);
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        callback.onError(code, error);
                    }
                });
            } else {
                otaService.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeBeans) {
                        callback.onSuccess(upgradeBeans);
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        callback.onError(code, error);
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the checker from the last autoCheck, if any.
        super.onDestroy();
        // otaChecker 仅在 autoCheck 后创建
        if (otaChecker != null) {
            otaChecker.onDestroy();
        }
    }
}
