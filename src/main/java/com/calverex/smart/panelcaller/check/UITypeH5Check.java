/*
 * Opens an H5 panel for a clicked device as one step in a chain of click checks. onDeal caches the
 * device and resolves its UiInfo, preferring the PanelBean's when PanelCallerUtils.isExtraUi says
 * so. Non-H5 types return 2 to pass on, and missing UI data reports error "1008" and returns 4. A
 * UI already on disk opens at once and returns 1. Otherwise it hides the loading view, starts a
 * PanelLoadManager download and returns 0; when loading ends the listener calls deal on the cached
 * device again, which now finds the UI.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.manager.PanelLoadManager;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.stencil.utils.WebViewUtils;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {

    private static final String TAG = "UITypeH5Check";
    private Activity mActivity;
    private DeviceBean mClickBeanCache;
    private PanelBean mPanelBean;
    /**
     * Stays -1 when the three-argument constructor is used; only the four-argument one sets a real
     * group id.
     */
    private long mGroupId = -1L;
    private PanelLoadManager mPanelLoadManager;

    public UITypeH5Check(Activity activity, long groupId, PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        this(activity,panelBean,panelCallerCallback);
        this.mGroupId = groupId;
    }

    public UITypeH5Check(Activity activity, PanelBean panelBean, IPanelCallerCallback panelCallerCallback) {
        this.mActivity = activity;
        this.mPanelBean = panelBean;
        this.panelCallerCallback = panelCallerCallback;
        init(activity);
    }

    private void init(Activity activity) {
        // The listener reads mClickBeanCache, which onDeal sets before gotoH5Page starts any
        // download, so callbacks see the device that triggered it.
        mPanelLoadManager = new PanelLoadManager<DeviceBean>(new PanelLoadManager.OnInfoPanelLoadListetener<DeviceBean>() {


            @Override
            public void startDownload(DeviceBean data, long groupId, String uiId, String uiType) {

            }

            @Override
            public void startDownload(String id, long groupId, UiInfo uiInfo) {
                PanelCallerUtils.updateUi(id, groupId, uiInfo);
            }

            @Override
            public void loadOverDeal() {
                // Runs the whole check again on the cached device; after a finished download the
                // isH5UIExists branch is expected to open the page.
                deal(mClickBeanCache);
            }

            @Override
            public boolean needDealWhenLoad(String loadedId, Long loadedGroupId, int i18nTime) {
                // Loads for other devices are ignored, so only a finished download whose id
                // matches the cached device triggers loadOverDeal.
                return mClickBeanCache.getDevId().equals(loadedId);
            }
        }, activity);
    }

    private int gotoH5Page(DeviceBean clickDevice, Activity activity) {
        String panelId = clickDevice.getProductId();
        UiInfo uiInfo = null;
        if (clickDevice.getProductBean() != null) {
            uiInfo = clickDevice.getProductBean().getUiInfo();
        }
        // The PanelBean's UiInfo and pid override the device's product values, so panelId may
        // differ from the clicked device's product id.
        if (PanelCallerUtils.isExtraUi(mPanelBean)) {
            uiInfo = mPanelBean.getUiInfo();
            panelId = mPanelBean.getPid();
        }

        // Both missing-data cases report the same code "1008" and stop with 4 instead of passing
        // on.
        if (uiInfo == null) {
            RNLog.e("error:", "uiInfo == null");
            onWaitingForNextInterrupted("1008", null, null, true);
            return 4;
        }
        String uiV = uiInfo.getUi();
        if(null == uiV){
            RNLog.e(TAG,"error: ui is null !!! can not open panel ");
            onWaitingForNextInterrupted("1008", null, null, true);
            return 4;
        }
        // Only H5 panels open here; RN and the other panel types go on to the next checks.
        if (!"H5".equals(uiInfo.getType())) {
            return 2;
        }
        String[] split = uiV.split("_");
        String panelType = split[0];
        String panelVersion = split[1];

        // Called with the full ui string before the local check decides between opening and
        // downloading.
        ThingRCTFileUtil.checkTheUi(uiV, false);

        if (WebViewUtils.isH5UIExists(uiV)) {
            PanelCallerUtils.gotoH5Activity(activity, clickDevice, panelId, uiV, mGroupId, panelCallerCallback);
            return 1;
        } else {
            // The download is keyed by device id and group id, matching what needDealWhenLoad
            // compares later.
            hideCommonLoading();
            mPanelLoadManager.startDownload(clickDevice.getDevId(),mGroupId, panelId, uiInfo);
            //开始下载
            return 0;
        }
    }

    @Override
    public void onCancel() {
        mPanelLoadManager.onCancel();
    }

    @Override
    public int onDeal(DeviceBean clickDevice) {
        RNLog.i("UITypeH5Check","i18nTime = " + clickDevice.getI18nTime());
        // Must be cached before gotoH5Page, because the download listener depends on it.
        this.mClickBeanCache = clickDevice;
        return gotoH5Page(clickDevice, mActivity);
    }
}
