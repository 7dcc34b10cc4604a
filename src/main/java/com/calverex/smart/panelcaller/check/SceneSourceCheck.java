/*
 * Loads a scene-specific panel UI before the panel opens. When the launch bundle carries a scene
 * that is neither empty nor 0, and no request has finished yet, onDeal returns 0 and updateData
 * asks PanelBusiness for that scene's UiInfo. On success the UiInfo is stored in secure
 * preferences. For a non-cache request it is also placed on a copy of the device, which
 * updateUIInfoToNext passes to deal. Failures stop the chain with code 1002.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelInfoReqBean;
import com.calverex.smart.panelcaller.business.PanelBusiness;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.NumberUtils;

public class SceneSourceCheck  extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "SceneSourceCheck";
    static final String SCENE_KEY = "scene";
    /**
     * Set by both request callbacks, on success or failure, so a later onDeal on this instance
     * skips the scene request and returns 2.
     */
    boolean mIsReady;
    Business mBusinessReq;
    Activity mActivity;
    /**
     * Source of the scene value and the optional extension. updateData reads it without a null
     * check, and onDeal's guard ensures it is non-null there.
     */
    Bundle mLaunchBundle;
    private PanelBusiness mPanelBusiness;

    public SceneSourceCheck(Activity activity, Bundle launchBundle, IPanelCallerCallback iPanelCallerCallback) {
        mLaunchBundle = launchBundle;
        mActivity = activity;
        mPanelBusiness = new PanelBusiness();
        panelCallerCallback = iPanelCallerCallback;
    }

    private void updateData(final DeviceBean bean, final String scene, final boolean isCache){
        RNLog.i(RNLog.TAG_PRE, "SceneSourceCheck updateData---0");

        PanelInfoReqBean req = new PanelInfoReqBean();
        req.setPid(bean.getProductId());
        // The scene string is sent as a number, and extension is only set when non-empty.
        req.setScene(NumberUtils.toLong(scene));
        String extension = mLaunchBundle.getString("extension");
        if(!TextUtils.isEmpty(extension)){
            req.setExtension(extension);
        }
        RNLog.i(RNLog.TAG_PRE, "SceneSourceCheck updateData---1");
        mPanelBusiness.getPanelInfo(req, new Business.ResultListener<UiInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UiInfo uiInfo, String apiName) {

                RNLog.e(RNLog.TAG_PRE, "SceneSourceCheck getPanelInfo onFailure");
                mIsReady =true;
                String errorMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity,bizResponse.getErrorCode());
                onWaitingForNextInterrupted("1002",errorMsg,
                        TAG+" getPanelInfo:errorCode="+bizResponse.getErrorCode()+",errorMessage="+bizResponse.getErrorMsg(),true);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UiInfo uiInfo, String apiName) {
                RNLog.i(RNLog.TAG_PRE, TAG+" getPanelInfo success");
                mIsReady =true;
                String panelUi = JSON.toJSONString(uiInfo);
                // The cache keys combine product id and scene. For example, product p1 with scene
                // 3 gives p1_3 for the UiInfo JSON and p1_3_appRnVersion for its app RN version.
                ThingSecurityPreferenceGlobalUtil.set(bean.getProductId()+"_"+scene, panelUi);
                ThingSecurityPreferenceGlobalUtil.set(bean.getProductId()+"_"+scene+"_appRnVersion", uiInfo.getAppRnVersion());
                if (!isCache) {
                    updateUIInfoToNext(bean, uiInfo);
                }else {//更新了缓存，生效下次打开
                    // With isCache true the stored UiInfo only takes effect on a later open, so
                    // this run stops with 1002.
                    onWaitingForNextInterrupted("1002",null,TAG+" getPanelInfo: hasCache == true",true);
                }

            }
        });
    }


    @Override
    public void onCancel() {
        RNLog.w(TAG, "onCancel");
        if (mBusinessReq != null) {
            mBusinessReq.onDestroy();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
        }
    }

    @Override
    public int onDeal(DeviceBean data) {
        // A device without an id stops the chain with code 1004 and a localized not-found message.
        if (data == null || TextUtils.isEmpty(data.getDevId())) {
            String errorMsg = mActivity.getString(R.string.no_device_found);
            RNLog.e("error:", errorMsg);
            onWaitingForNextInterrupted("1004",errorMsg,null,true);
            return 4;
        }
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());

        //未请求成功,则去请求场景面板
        if (!mIsReady && mLaunchBundle != null && !TextUtils.isEmpty(mLaunchBundle.getString(SCENE_KEY)) && !"0".equals(mLaunchBundle.getString(SCENE_KEY))) {
            // The request runs only when no earlier request has finished and the scene is
            // non-empty and not 0. For example, scene 0 or a null bundle returns 2 straight away.
            updateData(data,mLaunchBundle.getString(SCENE_KEY),false);
            return 0;
        }
        return 2;
    }

    public void updateUIInfoToNext(DeviceBean data, UiInfo uiInfo) {
        String appRNVersion = uiInfo.getAppRnVersion();
        // The JSON round trip builds a separately parsed DeviceBean. The app RN version, set only
        // when non-empty, and the scene UiInfo land on it rather than on the bean given to onDeal.
        DeviceBean device = JSON.parseObject(JSON.toJSON(data).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(appRNVersion)) {
            device.setAppRnVersion(appRNVersion);
        }
        device.getProductBean().setUiInfo(uiInfo);

        RNLog.i(RNLog.TAG_PRE, "SceneSourceCheck updateUIInfoToNext  deal");
        deal(device);
    }
}
