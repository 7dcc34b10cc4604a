/*
 * Opens RN-type panels. onDeal takes the UiInfo from the device's ProductBean, or from the
 * PanelBean when PanelCallerUtils.isExtraUi accepts it, and stops the chain when there is none.
 * Non-RN types are passed on with 2. For RN types it assembles launch extras and calls
 * PanelCallerUtils.gotoRNActivity, returning 1.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "RCTIntentDataCheck";
    private Activity mActivity;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;
    @Nullable
    private PanelBean mPanelBean;
    /**
     * Stays -1 unless the constructor taking a groupId is used, and is forwarded to
     * gotoRNActivity.
     */
    private long mGroupId = -1;

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle extraData, @Nullable Bundle contextExtraData, long groupId, PanelBean panelBean, IPanelCallerCallback iPanelCallerCallback) {
        this(activity, extraData, contextExtraData, panelBean, iPanelCallerCallback);
        mGroupId = groupId;
    }

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle extraData,@Nullable Bundle contextExtraData, PanelBean panelBean, IPanelCallerCallback iPanelCallerCallback) {
        mLaunchExtraData = extraData;
        mContextExtraData = contextExtraData;
        mActivity = activity;
        mPanelBean = panelBean;
        panelCallerCallback = iPanelCallerCallback;
    }

    /**
     * RN类型的面板则跳转RN页面打开
     *
     * @param data 待打开的设备数据
     */
    @Override
    public int onDeal(DeviceBean data) {
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        // The extended panel's UiInfo replaces the product's, so a device without a ProductBean
        // can still open when the PanelBean supplies UiInfo.
        UiInfo uiInfo = data.getProductBean() == null ? null : data.getProductBean().getUiInfo();
        //是否为扩展版
        if (PanelCallerUtils.isExtraUi(mPanelBean)) {
            uiInfo = mPanelBean.getUiInfo();
        }
        if (uiInfo == null) {
            RNLog.e(TAG, "error: uiInfo==null");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        }

        if (!TextUtils.equals("RN", uiInfo.getType())) {
            RNLog.i(TAG, "uiInfo.getType() != RN");
            return 2;
        }
        // The launch extras travel whole under extraInfo, and isTab is copied to the top level
        // only when present. The context extras go under panel_transmission, and the static
        // has_pre_loading_showed flag is read at launch time.
        Bundle extraData = new Bundle();
        if(mLaunchExtraData != null){
            if (mLaunchExtraData.containsKey("isTab")) {
                extraData.putBoolean("isTab",mLaunchExtraData.getBoolean("isTab"));
            }
            extraData.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            extraData.putBundle("panel_transmission", mContextExtraData);
        }
        extraData.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);
        PanelCallerUtils.gotoRNActivity(mActivity, data, mGroupId, mPanelBean, extraData, panelCallerCallback);
        return 1;
    }

    @Override
    public void onCancel() {

    }
}
