/*
 * Chooses a native camera panel for a device from its UI info and opens it. With a callback set,
 * each panel's extras go to the callback in a Bundle; with none, the method routes to a named page
 * itself. onDeal takes the UiInfo from the panel bean when that bean asks for an extra panel UI,
 * and otherwise from the device's product bean. It then requires the device to be in the device
 * core cache. A UI type of "NA" has its name matched against six fixed names, each tied to one
 * goto method, and the method returns 1 after the panel-open event; other types return 2 and each
 * failure returns 4.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;

public class DevTypeCheck extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;
    /**
     * Bit mask 32 (bit 5) tested against the device attribute word, and only after no known UI
     * name has matched.
     */
    private static final long ATTR_ZZ_CAMERA_FLAG = 32L;
    private static final String TAG = "DevTypeCheck";
    /**
     * May be null; consulted only when non-null and isExtraPanelUi() is true.
     */
    @Nullable
    private PanelBean mPanelBean;

    /**
     * The callback stored here decides, in each goto method, between handing extras to the caller
     * and routing directly with mActivity.
     */
    public DevTypeCheck(Activity mActivity, PanelBean panelBean, IPanelCallerCallback callback) {
        this.mActivity = mActivity;
        mPanelBean = panelBean;
        this.panelCallerCallback = callback;
    }

    /**
     * The base-station bundle carries only the device id and the preload flag; like every goto
     * method here it reports panel type RN_IPC to the callback.
     */
    private void gotoCameraBaseStationPanel(DeviceBean devBean) {
        RNLog.i(TAG, "gotoCameraBaseStationPanel");
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devBean.getDevId());
        // Read from the static field at call time, so it reflects whatever the loading activity
        // last set.
        bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        if(panelCallerCallback != null){
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "ipc_base_station");
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    /**
     * Fullest bundle: id, name, product id, share flag and local key plus the preload flag;
     * gotoCameraPanel2 sends the same extras to a different route.
     */
    private void gotoCameraPanel(DeviceBean devBean) {
        RNLog.i(TAG, "gotoCameraPanel");
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devBean.getDevId());
        bundle.putString("extra_camera_name", devBean.getName());
        bundle.putString("extra_camera_product_id", devBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", devBean.getIsShare());
        bundle.putString("extra_camera_local_key", devBean.getLocalKey());
        bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        if(panelCallerCallback != null){
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "camera_panel");
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    private void gotoCameraPanel2(DeviceBean devBean) {
        RNLog.i(TAG, "gotoCameraPanel2");
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devBean.getDevId());
        bundle.putString("extra_camera_name", devBean.getName());
        bundle.putString("extra_camera_product_id", devBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", devBean.getIsShare());
        bundle.putString("extra_camera_local_key", devBean.getLocalKey());
        bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        if(panelCallerCallback != null){
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "camera_panel_2");
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    private void gotoCameraPanel3(DeviceBean devBean) {
        RNLog.i(TAG, "gotoCameraPanel3");
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devBean.getDevId());
        bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        if(panelCallerCallback != null){
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);
        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "ipc_camera_panel_3");
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    /**
     * In the routed branch the device id goes straight onto the builder and the preload flag into
     * a separate bundle; in the callback branch both share one bundle.
     */
    private void gotoDoorBellCameraPanel(DeviceBean devBean) {
        RNLog.i(TAG, "gotoDoorBellCameraPanel");
        if(panelCallerCallback != null){
            Bundle bundle = new Bundle();
            bundle.putString("extra_camera_uuid", devBean.getDevId());
            bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);

        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel");
            urlBuilder.putString("extra_camera_uuid", devBean.getDevId());
            Bundle bundle = new Bundle();
            bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    /**
     * Same split between builder extra and bundle as gotoDoorBellCameraPanel, with a different
     * route.
     */
    private void gotoTocoCameraPanel(DeviceBean  devBean) {
        RNLog.i(TAG, "gotoTocoCameraPanel");
        if (panelCallerCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_camera_uuid", devBean.getDevId());
            bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.RN_IPC, bundle);

        } else {
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mActivity, "toco_camera_panel")
                    .putString("extra_camera_uuid", devBean.getDevId());
            Bundle bundle = new Bundle();
            bundle.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
            UrlRouter.execute(urlBuilder.putExtras(bundle));
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Level starts at 4 and ends as 1 when a panel was opened, 2 when the UI type is not "NA", or
     * 4 on failure. Example: a cached device with UI type "NA" and name "commonCamera" runs
     * gotoCameraPanel, sends notifyPanelOpen with -1 and returns 1.
     */
    @Override
    public int onDeal(DeviceBean devBean) {
        int currentDealLevel = 4;
        UiInfo uiInfo;
        // UI info from an extra-panel bean takes precedence over the product bean's UI info.
        if (mPanelBean != null && mPanelBean.isExtraPanelUi()) {
            uiInfo = mPanelBean.getUiInfo();
        } else {
            uiInfo = devBean == null ? null : devBean.getProductBean().getUiInfo();
        }
        // The device must be non-null and also found in the core cache by its id; otherwise the
        // no-device branch at the bottom runs.
        if (devBean != null
                && BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devBean.getDevId()) != null) {
            RNLog.i(TAG, "i18nTime = " + devBean.getI18nTime());
            if ("NA".equals(uiInfo.getType())) {
                // Names are tested in a fixed order and the first equal one wins; the emptiness
                // check keeps a null name away from equals.
                if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("commonCamera")) {
                    gotoCameraPanel(devBean);
                    currentDealLevel = 1;
                } else if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("CameraPbList")) {
                    gotoDoorBellCameraPanel(devBean);
                    currentDealLevel = 1;
                }else if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("TOSEECamera")) {
                    gotoTocoCameraPanel(devBean);
                    currentDealLevel = 1;
                }     else if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("commonCamera2")) {
                    gotoCameraPanel2(devBean);
                    currentDealLevel = 1;
                } else if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("ipcBaseStation")) {
                    gotoCameraBaseStationPanel(devBean);
                    currentDealLevel = 1;
                } else if (!TextUtils.isEmpty(uiInfo.getName())
                        && uiInfo.getName().equals("singleHalfFisheyeCamera")) {
                    gotoCameraPanel3(devBean);
                    currentDealLevel = 1;
                } else if ((devBean.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
                    RNLog.e("error:", "camera version not support.");
                    onWaitingForNextInterrupted("1005", null, "DevTypeCheck camera version not support.", false);
                    return 4;
                }

                else {
                    // Any other unmatched name starts an update check, posts a panel-cancel event
                    // on the UI thread after 100 ms, and returns 4.
                    ThingRCTUpdateUtil.getInstance(mActivity).check();
                    ThreadEnv.ui().executeDelay(new Runnable() {
                        @Override
                        public void run() {
                            EventSender.sendPanelCancelEvent();
                        }
                    }, 100);
                    RNLog.e("error:", "cannot find panel by uiName");
                    return 4;
                }
            } else {
                // Non-"NA" types open nothing here; level 2 is returned with no panel-open event.
                currentDealLevel = 2;
            }
            // Only a matched name sets level 1, so the open event fires once per opened panel.
            if (currentDealLevel == 1) {
                EventSender.notifyPanelOpen(devBean.getDevId(), -1);
            }
        } else {
            String noDeviceTip = mActivity.getString(R.string.no_device_found);
            RNLog.e("error:", noDeviceTip);
            // Reports "1004" with the localized no-device text as the tip and a null message.
            onWaitingForNextInterrupted("1004", noDeviceTip, null, false);
            return 4;
        }
        return currentDealLevel;
    }
}
