/*
 * Checks that the panel package for the device's UI type can be opened. onDeal resolves the UiInfo
 * with an extended PanelBean overriding the product's, then branches on its type. An RN package
 * that was not found triggers an update check, a delayed panel-cancel event and a statistics
 * event. The NA type stops the chain. Any other type, or a found RN package, returns 2 so the next
 * step runs.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;

import java.util.HashMap;

/**
 * 面板版本校验,判断是否为rn
 */
public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "RNDownloadCheck";

    private static final String UI_TYPE_NATIVE = "NA";

    private Activity mActivity;
    private PanelBean mPanelBean;
    private long mGroupId = -1;

    public RNDownloadCheck(Activity activity,long groupId, PanelBean panelBean, IPanelCallerCallback iPanelCallerCallback) {
        this(activity,panelBean,iPanelCallerCallback);
        mGroupId = groupId;
    }

    public RNDownloadCheck(Activity mActivity, PanelBean mPanelBean, IPanelCallerCallback panelCallerCallback) {
        this.mActivity = mActivity;
        this.mPanelBean = mPanelBean;
        this.panelCallerCallback = panelCallerCallback;
    }

    /**
     * 检查RN面板包是否存在
     *
     * @param data 待打开的设备数据
     */
    @Override
    public int onDeal(DeviceBean data) {
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        ProductBean productBean = data.getProductBean();
        UiInfo uiInfo = null;
        if (productBean != null) {
            uiInfo = productBean.getUiInfo();
        }
        //是否为扩展版
        if (isExtraPanelUi()) {
            uiInfo = mPanelBean.getUiInfo();
        }
        // Missing UiInfo stops the chain with code 1008 and returns 4.
        if (uiInfo == null) {
            RNLog.e("error:", "uiInfo==null");
            onWaitingForNextInterrupted("1008", null, null,true);
            return 4;
        }
        if ("RN".equals(uiInfo.getType())) {
            // When the RN package is not found, the method returns 4 without calling
            // onWaitingForNextInterrupted. Ending the panel is left to the cancel event posted on
            // the UI thread 100 ms later.
            if (!uiInfo.getRnFind()) {
                // 先去检测更新
                ThingRCTUpdateUtil.getInstance(mActivity).check();
                // 隔100ms的时间，将该面板camacel掉
                ThreadEnv.ui().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.sendPanelCancelEvent();
                    }
                }, 100);
                statRNNotFind(data.getProductId(), uiInfo);
                RNLog.e("error:", "rn not found");
                return 4;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, uiInfo.getType())) {
            //暂时不支持
            RNLog.e("error:", "native panel,version not support.");
            // The NA type stops the chain with code 1111.
            onWaitingForNextInterrupted("1111", null, "native panel,version not support.",true);
            return 4;
        }
        return 2;
    }

    @Override
    public void onCancel() {

    }

    /**
     * 是否为扩展版
     */
    private boolean isExtraPanelUi() {
        // True only when a PanelBean was given and it reports an extended panel UI.
        return mPanelBean != null && mPanelBean.isExtraPanelUi();
    }

    /**
     * Sends the UI version, the product id and the whole UiInfo as JSON to the statistics service
     * when one is registered. A null uiInfo or a missing service sends nothing.
     */
    private void statRNNotFind(String productId, UiInfo uiInfo) {
        if (uiInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uiVersion", uiInfo.getUi());
            map.put("pId", productId);
            map.put("result", JSON.toJSONString(uiInfo));
            StatService StatService = MicroServiceManager.getInstance()
                    .findServiceByInterface(StatService.class.getName());
            if (StatService != null) {
                StatService.event("7fef56f9dfca91309ac0c114a84c1dc6", map);
            }
        }
    }
}
