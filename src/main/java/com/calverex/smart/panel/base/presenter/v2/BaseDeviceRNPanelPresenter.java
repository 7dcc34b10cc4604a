/*
 * Drives a React Native panel for one device id. The constructor looks up the device object and
 * its bean, records whether the device is BLE mesh, and then calls updateDevice. That runs the
 * subclass's initDevice and, when the subclass asks for it, registers a gateway listener that
 * forwards sub-device data points, additions, removals, info changes and online or offline changes
 * to mManager. Property reads and saves first check that the device bean still exists, then call
 * RNPanelBusiness and pass the outcome to the panel's callbacks. onDestroy releases the device and
 * unregisters the gateway listener.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class BaseDeviceRNPanelPresenter extends RNPanelPresenter {

    /**
     * Every lookup in this class uses this id: device, bean, gateway and sub-devices by node.
     */
    protected final String mDevId;
    protected DeviceBean deviceBean;
    protected IThingDevice mDevice;
    protected IThingGateway mGateWayDevice;
    /**
     * Set in the constructor before updateDevice runs, so initDevice and the gateway listener can
     * already read it.
     */
    protected boolean isMeshDevice;
    /**
     * Only read in this class, by getDevInfo, which passes it to whichever converter it picks.
     */
    protected boolean mIsTasteDevice;
    /**
     * Set by onEvent(SelfRemove) and never cleared in this class.
     */
    protected boolean isSelfRemove;

    private final RNPanelBusiness mRNPanelBusiness;

    /**
     * For mesh devices the id goes in both leading arguments; otherwise the first argument is 0
     * and the id comes second.
     */
    public void getDeviceProperty(String devId, boolean isMesh, Business.ResultListener<Map> map){
        if (isMesh)
            mRNPanelBusiness.getDeviceProperty(devId, devId, map);
        else
            mRNPanelBusiness.getDeviceProperty(0, devId, map);
    }

    public void saveDeviceProperty(String devId, String prop, String value, boolean isMesh, Business.ResultListener<Boolean> map){
        if (isMesh)
            mRNPanelBusiness.saveDeviceProperty(devId, devId, prop, value, map);
        else
            mRNPanelBusiness.saveDeviceProperty(0, devId, prop, value, map);
    }

    /**
     * Subclass overrides of initDevice and needInitGateWay run from this constructor, before the
     * subclass's own field initializers, so they must not rely on subclass fields.
     */
    public BaseDeviceRNPanelPresenter(Activity activity, String devId) {
        super(activity);
        this.mDevId = devId;
        mRNPanelBusiness = new RNPanelBusiness();
        mDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
        deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        // A missing bean counts as not mesh, so later property calls take the 0-first branch.
        isMeshDevice = deviceBean != null && deviceBean.isBleMesh();

        updateDevice();
    }

    public abstract boolean isTasteDeviceMoreClick();

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        // The named flag picks the converter. The newer converter also takes a 0 argument; both
        // receive the taste and mesh flags.
        boolean useNewConverter = DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo");

        if (useNewConverter){
            WritableMap devInfo = DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(deviceBean, mIsTasteDevice, 0, isMeshDevice);
            return devInfo;
        } else {
            return DeviceRNWrapUtils.wrapRNDeviceBean(deviceBean, mIsTasteDevice, isMeshDevice);
        }
    }

    public abstract boolean needInitGateWay();

    public abstract void initDevice();

    /**
     * Creates the gateway for mDevId and attaches one listener that turns gateway events into
     * mManager publications.
     */
    private void initGateWay() {
        mGateWayDevice = InnerDeviceCoreProxy.newGatewayInstance(mDevId);

        // The home id is read once here, so every owner check in the listener compares against the
        // home that was current at registration.
        long homeId = PanelUtil.getHomeId(mContext);

        ISubDevListener mISubDevListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String nodeId, String dps) {
                L.d("RNPanelPresenter", "onSubDevDpUpdate() called with: cid = [" + nodeId + "], dpStr = [" + dps + "]");
                // Node ids are mapped to sub-device beans under this gateway, and nodes with no
                // bean are dropped silently.
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                if (subDeviceBean != null) {
                    String devId = subDeviceBean.getDevId();
                    // The gateway's own bean is read again for each event, so a change to its 433
                    // flag takes effect on the next update.
                    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                    boolean is433Wifi = deviceBean != null && deviceBean.is433Wifi();
                    if (is433Wifi) {
                        mManager.publishWifiSubDevDpDataChange(devId, dps);
                    } else {
                        mManager.publishSubDevDps(devId, dps);
                    }
                }
            }

            @Override
            public void onSubDevAdded(String devId) {
                L.d("RNPanelPresenter", "onSubDevAdded() called with: devId = [" + devId + "]");
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                // If the bean is already gone, getDevInfo returns null and null is published as
                // the info.
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d("RNPanelPresenter", "onSubDevRemoved() called with: devId = [" + devId + "]");
                DeviceBean subDeviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(subDeviceBean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {

                L.d("RNPanelPresenter", "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                // Published only when the owner id equals the home id as text: home 42 matches
                // owner "42", but not a null owner.
                if (deviceBean != null && String.valueOf(homeId).equals(deviceBean.getOwnerId()))
                    mManager.publishSubInfoUpdate(devId, getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> nodeIdListOnline, List<String> nodeIdListOffline) {
                L.d("RNPanelPresenter", "onSubDevStatusChanged() called with: onlineList = [" + nodeIdListOnline + "], offlineList = [" + nodeIdListOffline + "]");
                // Online and offline lists get the same handling and both publish an info update.
                // Mesh gateways also skip sub-devices whose owner is not the current home;
                // non-mesh gateways skip only unknown nodes.
                for (String nodeId : nodeIdListOnline) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                    if (isMeshDevice) {
                        if (subDeviceBean == null) continue;
                        if (!String.valueOf(homeId).equals(subDeviceBean.getOwnerId())) continue;
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    } else {
                        if (subDeviceBean == null) continue;
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    }
                }

                for (String nodeId : nodeIdListOffline) {
                    DeviceBean subDeviceBean = InnerDeviceCoreProxy.getSubDeviceBeanByNodeId(mDevId, nodeId);
                    if (isMeshDevice) {
                        if (subDeviceBean == null) continue;
                        if (!String.valueOf(homeId).equals(subDeviceBean.getOwnerId())) continue;
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    } else {
                        if (subDeviceBean == null) continue;
                        mManager.publishSubInfoUpdate(subDeviceBean.getDevId(), getDevInfo(subDeviceBean));
                    }
                }
            }
        };

        // If no gateway instance comes back, nothing is registered, and onDestroy then skips
        // unregistering because the field is null.
        if (mGateWayDevice != null) {
            mGateWayDevice.registerSubDevListener(mISubDevListener);
        }
    }

    private boolean isDevExist(){
        DeviceBean deviceBeanNew = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        // Existence means only that a bean can be looked up for mDevId at this moment.
        return null == deviceBeanNew ? false : true;
    }

    @Override
    public void sendByInternet(String proprety, IResultCallback callback){};

    @Override
    public void sendByIntranet(String proprety, IResultCallback callback){};

    @Override
    public String getTitle() {
        // Reads the bean fresh on each call, so a rename shows up, and a removed device yields an
        // empty title.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        }
        return deviceBean.getName();
    }

    @Override
    public void gotoAlarmActivity(String ext) {

    }

    @Override
    public void gotoMoreActivity() {
        // The taste flag and title are computed at click time; -1 is passed through unchanged.
        PanelUtil.gotoMoreActivity(mContext, isTasteDeviceMoreClick(), getMenuType(), mDevId, getTitle(), -1);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // 判断是否存在，不存在就不请求获取属性的 接口了
        if (!isDevExist()){
            // A removed device fails at once with code 11002 and no network request is made.
            callback.onError("11002", "device is removed");
            return;
        }

        Business.ResultListener<Map> propertyListener = new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map map, String s) {
                if (callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map map, String s) {
                if (callback != null){
                    callback.onSuccess(map);
                }
            }
        };
        // The mesh flag from the constructor decides which id arguments the request receives.
        getDeviceProperty(mDevId, isMeshDevice, propertyListener);
    }

    @Override
    public void saveDeviceProperty(String prop, String value, IResultCallback resultCallback) {
        // 判断是否存在，不存在就不请求保存属性的 接口了
        if (!isDevExist()){
            // Same existence guard as for reads, so nothing is saved for a device whose bean is
            // gone.
            resultCallback.onError("11002", "device is removed");
            return;
        }

        Business.ResultListener<Boolean> resultListener = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean a, String s) {
                if (resultCallback != null){
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean a, String s) {
                if (resultCallback != null){
                    // The Boolean result from the request is not passed on; a success response
                    // alone counts as saved.
                    resultCallback.onSuccess();
                }
            }
        };
        saveDeviceProperty(mDevId, prop, value, isMeshDevice, resultListener);
    };

    /**
     * The device is set up before the gateway, and needInitGateWay is asked again on each call.
     */
    public void updateDevice() {
        initDevice();
        if (needInitGateWay()) {
            initGateWay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device and gateway are released after the parent's teardown; each may be null if
        // setup produced nothing.
        if (mDevice != null) {
            mDevice.onDestroy();
        }

        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        // Cancels any toast still showing so it does not outlive the panel.
        ToastUtil.cancel();
        L.i("Panel-no-callback", "BaseDeviceRNPanelPresenter onDestroy");
    }

    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    @Override
    public void getDp(String proprety, IResultCallback resultCallback) {
        // Delegates to the device object created in the constructor, passing the property string
        // and callback unchanged.
        mDevice.getDp(proprety, resultCallback);
    }

    @Override
    public void getDpsInfo(List<Integer> arrayList, IResultCallback resultCallback) {
        // Forwards the dp id list to the device's active query, which reports through the same
        // callback.
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(arrayList, resultCallback);
    }
}
