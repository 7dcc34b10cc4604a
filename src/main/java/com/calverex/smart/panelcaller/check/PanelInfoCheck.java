/*
 * Makes sure a device's product data is complete before the panel chain moves on. onDeal first
 * fetches expanded product properties when the ProductBean has no schema. Otherwise it consults
 * two panel-info lookups. Only when both miss, or the context extras ask to ignore the product
 * cache, does it refresh panel info over the network through updateProductBean. The asynchronous
 * paths return 0 and later either call dealNext with a device or stop the chain via
 * onWaitingForNextInterrupted. The deviceBean field carries the current device between onDeal and
 * those callbacks.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.model.PanelCallerDeviceInfoModel;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

public class PanelInfoCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "PanelInfoCheck";
    private PanelCallerDeviceInfoModel panelCallerDeviceInfoModel;
    private Activity mActivity;
    /**
     * Set by onDeal before any request starts. updateProductBean's success callback reads this
     * field rather than its own parameter, so onDeal must assign it before calling that method.
     */
    private DeviceBean deviceBean;
    /**
     * May be null, in which case the ignoreProductCache flag counts as false and the lookups are
     * tried.
     */
    private Bundle contextExtraData;

    public PanelInfoCheck(Activity activity, Bundle contextExtraData, IPanelCallerCallback panelCallerCallback) {
        mActivity = activity;
        this.contextExtraData = contextExtraData;
        this.panelCallerCallback = panelCallerCallback;
        panelCallerDeviceInfoModel = new PanelCallerDeviceInfoModel(activity);
    }

    //更新productBean
    private void updateProductBean(DeviceBean data,IThingDataCallback<DeviceBean> callback){
        // Requests panel info for the product id and version. On success it re-reads the
        // ProductBean by the deviceBean field's id and version, attaches it to that field and
        // passes the field to callback. callback may be null for a background refresh, in which
        // case both outcomes only log.
        PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().
                getProductPanelInfoBean(data.getProductId(), data.getProductVer(), new IThingDataCallback<ProductPanelInfoBean>() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                RNLog.e(TAG, "updateProductBean: onError");
                                if (callback != null) {
                                    callback.onError(errorCode, errorMessage);
                                }
                            }

                    @Override
                    public void onSuccess(ProductPanelInfoBean panelInfoBean) {
                                RNLog.i(TAG, "updateProductBean: success 1 i18nTime = " + panelInfoBean.getI18nTime());
                                ProductBean productBean = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getProductBeanByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                        deviceBean.setProductBean(productBean);
                        RNLog.i(TAG, "updateProductBean: success 2 i18nTime = " + deviceBean.getI18nTime());
                        if (callback != null) {
                            callback.onSuccess(deviceBean);
                        }
                            }
                });
    }

    @Override
    public int onDeal(final DeviceBean data) {
        // A missing device or ProductBean stops the chain with code 1111 and returns 4 before the
        // deviceBean field is touched.
        if (data == null || data.getProductBean() == null) {
            RNLog.e(TAG, "error:data==null || data.getProductBean()==null");
            onWaitingForNextInterrupted("1111", null, "error:data==null || data.getProductBean()==null",true);
            return 4;
        }

        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        RNLog.i(TAG, "onDeal 1");
        deviceBean = data;
        // Bundle.getBoolean yields false when the key is absent, so isRefresh is true only when
        // the bundle exists and ignoreProductCache is true. For example, a null bundle gives
        // useCache null and isRefresh false.
        Boolean useCache = contextExtraData == null ? null : contextExtraData.getBoolean("ignoreProductCache");
        boolean isRefresh = useCache != null && useCache;

        // A ProductBean without a schema is completed first through getProductExpandProperties.
        // This branch returns 0 and skips the panel-info lookups entirely, and it continues with
        // the returned bean rather than data.
        if (deviceBean.getProductBean() != null && deviceBean.getProductBean().getsSchema() == null) {
            RNLog.i(TAG, "deviceBean.getProductBean().getsSchema():" + deviceBean.getProductBean().getsSchema());
            showCommonLoading(mActivity);
            panelCallerDeviceInfoModel.getProductExpandProperties(deviceBean, new IThingDataCallback<DeviceBean>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    String log = "  getProductExpandProperties: onError errorCode=" + errorCode + ",errorMessage=" + errorMessage;
                    RNLog.e(TAG, log);
                    String errorMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity, errorCode);
                    onWaitingForNextInterrupted("1002", errorMsg, TAG.concat(log),true);
                }

                @Override
                public void onSuccess(DeviceBean result) {
                    RNLog.i(TAG, "getProductExpandProperties: success");
                    if (result != null) {
                        dealNext(result);
                    } else {
                        // A null result counts as a failure with code 1002, since there is no bean
                        // to pass on.
                        onWaitingForNextInterrupted("1002",null,"PanelInfoCheck"+" getProductExpandProperties: result==null",true);
                    }
                }
            });
            return 0;
        }

        //走缓存
        if (!isRefresh) {
            RNLog.i(TAG, "onDeal 2");
            IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
            ProductPanelInfoBean productPanelInfoBean = thingDevicePlugin.getThingSmartDeviceInstance().getDeviceProductPanelInfoBeanByVer(data.getProductId(), deviceBean.getProductVer());
            if (productPanelInfoBean != null) {//如果缓存中已经存在证明之前获取过i18nTime，不需要获取了
                RNLog.i(TAG, "onDeal 3");
                return 2;
            } else {
                //如果缓存中不存在
                RNLog.i(TAG, "onDeal 4");
                // Only reached when the first lookup misses. A local hit starts updateProductBean
                // with no callback, so the refresh runs in the background while this step still
                // returns 2.
                ProductPanelInfoBean productPanelInfoLocalBean = thingDevicePlugin.getThingSmartDeviceInstance().getDeviceProductPanelInfoBeanLocalByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                //先查本地再查网络
                if (productPanelInfoLocalBean != null) {
                    RNLog.i(TAG, "update productBean quietly i18nTime");
                    updateProductBean(data,null);
                    return 2;
                }
            }

        }
        //实时获取
        showCommonLoading(mActivity);
        RNLog.i(TAG, "getDevicePanelInfoBean: start i18nTime");
        updateProductBean(data, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                String log = TAG + " getProductPanelInfoBean:errorCode=" + errorCode + ",errorMessage=" + errorMessage;
                RNLog.e(TAG, log);
                String errorMsg = NetworkErrorHandler.getErrorMessageByCode(mActivity, errorCode);
                onWaitingForNextInterrupted("1002", errorMsg,log,true);
            }

            @Override
            public void onSuccess(DeviceBean result) {
                // Passes the deviceBean field, which updateProductBean has just given the re-read
                // ProductBean.
                dealNext(deviceBean);
            }
        });
        return 0;
    }

    @Override
    public void onCancel() {
        RNLog.w(TAG, "onCancel");
        // Cancellation is forwarded to the model created in the constructor.
        if (panelCallerDeviceInfoModel != null) {
            panelCallerDeviceInfoModel.onDestroy();
        }
    }
}
