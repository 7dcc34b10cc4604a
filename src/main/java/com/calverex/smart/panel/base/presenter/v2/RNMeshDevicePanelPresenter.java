/*
 * Connects one mesh device to a React Native panel. Commands from the panel go out by one of three
 * paths, chosen by device kind: virtual, Thing mesh (isBlueMesh) or SIG mesh. A registered device
 * listener filters incoming dp reports and online changes and forwards them to mManager.
 * initDevice must run first, because it sets mMeshId, isThingMesh and mHandler, which the send
 * path and the listener read. isAlreadyRequestStatus is shared between requestDeviceInfo's
 * callbacks and the online handler. When the panel reports that it has loaded, an OTA check
 * starts.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelEventManager;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.ParseMeshUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.action.OTAUpgradeManager;
import com.calverex.smart.sdk.api.IDevDpUpdateListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RNMeshDevicePanelPresenter extends BaseDeviceRNPanelPresenter {
    private static final String TAG = "RNMeshDevicePanelPresenterV2";
    private MyHandler mHandler;
    /**
     * Set from deviceBean.isBlueMesh() in initDevice. It selects the Thing mesh send path, gates
     * the delayed offline handling and changes how reported dps are filtered.
     */
    private boolean isThingMesh;
    /**
     * True once a local status query has succeeded. It is cleared when a query fails or the device
     * goes offline, so the next online event queries again.
     */
    private boolean isAlreadyRequestStatus=false;
    /**
     * Never null after initDevice, which turns a missing mesh id into "". It is compared in
     * onNetworkStatusChanged and passed to the alarm page.
     */
    private String mMeshId;

    /**
     * In updateCache, a successful write that touches dp 1, 49 or any id from 42 to 47 is neither
     * echoed to the panel nor cached.
     */
    private static final String BLE_SWITCH="1";
    private static final String BLE_ELE_SUB_SWITCH_1="42";
    private static final String BLE_ELE_SUB_SWITCH_6="47";
    private static final String BLE_ELE_SET_TIMER="48";
    private static final String BLE_ELE_GET_TIMER="49";

    private OTAUpgradeManager mUpgradeManager;

    /**
     * What of the delayed offline message; a later online event cancels it before it fires.
     */
    private static final int MSG_OFFLINE_WHAT = 241;
    @Override
    public void onEvent(SelfRemove event){
        isSelfRemove=true;
    }

    public RNMeshDevicePanelPresenter(Activity context, String devId) {
        super(context, devId);
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if(deviceBean == null){
            return null;
        }

        return getDevInfo(deviceBean);
    }

    @Override
    public boolean needInitGateWay() {
        return deviceBean != null && deviceBean.isSigMeshWifi();
    }

    /**
     * The share check comes first, so a shared device gets 4 even if it supports groups; otherwise
     * 6 with group support, else 8.
     */
    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        if (isShare()) {
            return 4;
        }

        if (deviceBean.isSupportGroup()) {
            return 6;
        }

        return 8;
    }
    @Override
    public boolean isTasteDeviceMoreClick() {
        return false;
    }

    @Override
    public void gotoBleAlarmActivity(String dpId, String dpName, int dpRange, int mDpId) {

    }

    /**
     * Packs the arguments into a Bundle and routes to "meshAlarm". The device id fills both the
     * gateway and device keys, and mMeshId is added.
     */
    @Override
    public void gotoDpAlarmActivity(String dpId, String dpName, int dpRange, int mDpId) {
        Bundle bundle = new Bundle();

        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", dpName);
        bundle.putInt("extra_repeat_mode",dpRange);
        bundle.putInt("extra_title_background_color",mDpId);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "meshAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * mMeshId and the initial online state are set before the listener registers. mHandler is
     * created after it, and until then the listener's null checks send offline notices at once.
     */
    @Override
    public void initDevice() {
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            L.e(TAG, "request MeshDeviceInfo===>"+deviceBean.getIsOnline());
            mManager.notifyDevOnline(deviceBean.getIsOnline());
        }
        // Normalises a missing mesh id to "" so the network-change compare and the alarm bundle
        // always get a string.
        if(mMeshId == null){
            mMeshId = "";
        }
        initDeviceListener();
        requestDeviceInfo();
        isThingMesh=deviceBean.isBlueMesh();
        if(isThingMesh){
            // The handler holds the manager only through a WeakReference, so a queued offline
            // message does not keep it alive.
            mHandler=new MyHandler(new WeakReference<>(mManager));
        }
        L.i("initDevice","RNMeshDevicePanelPresenterV2 initDevice => {deviceBean:"+ deviceBean
                        +",mMeshId:"+ mMeshId
                        +",mIsTasteDevice:"+ mIsTasteDevice+","
                        +"isThingMesh:"+isThingMesh+"}");
    }

    /**
     * Order decides the path: virtual devices publish directly even if they are mesh, then Thing
     * mesh, and everything else takes the SIG mesh path.
     */
    @Override
    public void send(String data, IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + data + "  nodeId" + deviceBean.getNodeId());

        if(deviceBean.isVirtual()){
            L.d(TAG,"control vdevo");
            mDevice.publishDps(data, callback);
            return;
        }
        if(isThingMesh) {
            publishDpsForThingMesh(data, callback);
            return;
        }
        publishDpsForSigMesh(data, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed offline message so it is not delivered after the panel is
        // destroyed.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initDeviceListener(){
        IDevListener iDevListener;
        // Virtual devices get only dp updates. Real devices also get removal, info, network and
        // online callbacks.
        if(deviceBean.isVirtual()){
            iDevListener = new IDevDpUpdateListener() {
                @Override
                public void onDpUpdate(String s, String dps) {
                    publishDpsToPanel(dps);
                }
            };
        }else{
            iDevListener = new IExtDevListener() {
                @Override
                public void onRemoved(String devId) {
                    L.e(TAG, "onRemoved currentId:"+mDevId+"  removeId"+devId);
                    // Removal of this device shows the home-page removal dialog unless this client
                    // removed it or the activity is finishing. Removal of another device is
                    // reported to the panel as "rm" only for non-Thing-mesh devices where
                    // isBleMeshWifi is true.
                    if (devId.equals(mDevId) && !isSelfRemove && !mContext.isFinishing()) {
                        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                        urlBuilder.putString("event_type", "show_dialog");
                        urlBuilder.putString("dialog_id", "devRemove");
                        InnerDeviceCoreProxy.getDeviceBean(devId);
                        String showMsg = mContext.getString(R.string.device_has_unbinded);
                        urlBuilder.putString("dialog_txt", showMsg);
                        UrlRouter.execute(urlBuilder);
                    }else if(!devId.equals(mDevId) && !isThingMesh && deviceBean.isBleMeshWifi()){
                        L.e(TAG, "publishSubDevAddOrRemove "+devId);
                        mManager.publishSubDevAddOrRemove(devId,"rm",null);
                    }
                }

                @Override
                public void onDpUpdate(String devId, DpsInfoBean dpsInfo) {
                    L.d(TAG, "devId:" + devId + " now nodeId:" + deviceBean.getNodeId() + "  dps:" + dpsInfo.getDps());
                    // Reports with source 0 are always forwarded. Other sources are forwarded for
                    // SIG mesh, and for Thing mesh only while the device is not locally online;
                    // anything else is dropped.
                    if(dpsInfo.getDpsSource()==0){
                        publishDpsToPanel(dpsInfo.getDps());
                        return;
                    }

                    if(deviceBean.isSigMesh()){
                        publishDpsToPanel(dpsInfo.getDps());
                    }else if(isThingMesh && !deviceBean.getIsLocalOnline()){
                        publishDpsToPanel(dpsInfo.getDps());
                    }
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    mManager.deviceChanged();
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                    // Only network changes for this device's mesh id reach the panel.
                    if(TextUtils.equals(devId, mMeshId)){
                        mManager.networkChanged(status);
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    // Reads a fresh bean for this device instead of the field; this bean drives
                    // the online decision below.
                    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                    if(deviceBean == null){
                        return;
                    }
                    if(online){
                        L.d(TAG, "notify panel online:"+deviceBean.getIsOnline());
                        /**
                         * 蓝牙 MESH 设备离线通知做去抖处理：离线消息延迟2s推送，
                         * 设备重新在线时取消尚未推送的离线通知
                         */
                        if(isThingMesh && mHandler != null) {
                            // Example: offline at t=0 queues a notice for t=2000, and online at
                            // t=1500 removes it, so the panel sees only online.
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);
                        }else{
                            mManager.notifyDevOnline(ParseMeshUtils.isMeshOnline(deviceBean));
                        }
                        // Queries status again only if no query has succeeded since the last
                        // offline event.
                        if(!isAlreadyRequestStatus){
                            requestDeviceInfo();
                        }
                    }else{
                        L.d(TAG, "notify panel online:"+deviceBean.getIsOnline());
                        // Reset so the next online event triggers a fresh status query.
                        isAlreadyRequestStatus=false;
                        if(isThingMesh  && mHandler != null) {
                            L.d(TAG, "delay 2s to notify offline");
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2 * 1000);
                        }else{
                            mManager.notifyDevOnline(deviceBean.getIsOnline());
                        }
                    }
                }
            };
        }
        L.e("DeviceListener", "RNMeshDevicePanelPresenterV2 start registerDevListener => mDevId:"+ mDevId);
        mDevice.registerDevListener(iDevListener);
    }

    /**
     * Expects data to be a JSON object whose dp ids all have schema entries. Insertion order is
     * kept through LinkedHashMap. Only the first work_mode dp is checked, and the loop stops there
     * either way, so removing the entry during iteration is followed directly by break.
     */
    private void publishDpsForSigMesh(String data, IResultCallback callback) {
        LinkedHashMap<String, Object> dpsMap = JSON.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {});
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String dpId = entry.getKey();
            // Example: data {"2":"white","3":50}, where dp 2 is work_mode and its cached value is
            // "white". The panel gets {"2":"white"} and the device gets only {"3":50}.
            if (TextUtils.equals("work_mode", schemaMap.get(dpId).getCode())) {
                //work_mode 与缓存一致时直接回传面板，不再下发
                DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
                if(bean != null){
                    // Both values are cast to String, so a work_mode value sent or cached as
                    // another type would fail here.
                    if(TextUtils.equals((String) entry.getValue(), (String) bean.getDps().get(dpId))){
                        Map<String, Object> devDps = new LinkedHashMap<>();
                        devDps.put(dpId,entry.getValue());
                        JSONObject jo = new JSONObject(devDps);
                        mManager.publishDps(jo.toJSONString());
                        dpsMap.remove(dpId);
                    }
                }
                break;
            }
        }

        // If the only dp was an unchanged work_mode, the caller gets success without anything
        // being sent.
        if (dpsMap.size() == 0) {
            L.d(TAG, "no effective data send");
            callback.onSuccess();
            return;
        }

        // WriteMapNullValue keeps dps whose value is null in the outgoing JSON instead of dropping
        // them.
        String unRepeatCommand = JSON.toJSONString(dpsMap, SerializerFeature.WriteMapNullValue);
        mDevice.publishDps(unRepeatCommand, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                // Besides passing the error on, error code 13002 also marks the panel offline.
                if (code.equals("13002")) {
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    private void publishDpsForThingMesh(String data, IResultCallback callback) {
        if(mDevice != null){
            // The raw data is sent unchanged. Only on success is it echoed to the panel and merged
            // into the cache by updateCache.
            mDevice.publishDps(data, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                    if (code.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    updateCache(data);
                }
            });
        }
    }

    /**
     * Forwards only dp ids present in the schema, and nothing at all when the schema map is null.
     * Example: {"1":true,"99":5} with only dp 1 in the schema publishes {"1":true}. The HashMap
     * does not keep the incoming order.
     */
    private void publishDpsToPanel(String dpsStr){
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        if(schemaMap!=null){
            LinkedHashMap<String, Object> dpsMap = JSON.parseObject(dpsStr, new TypeReference<LinkedHashMap<String, Object>>() {});
            Map<String, Object> devDps=new HashMap<>();
            for (Map.Entry<String,Object> entry:dpsMap.entrySet()){
                if(schemaMap.containsKey(entry.getKey())){
                    devDps.put(entry.getKey(),entry.getValue());
                }
            }
            JSONObject jo = new JSONObject(devDps);
            mManager.publishDps(jo.toJSONString());
        }
    }

    /**
     * Asks the mesh control for a local status query by category and node id; only the flag
     * records the result. If no mesh control exists, nothing is sent and the flag keeps its value.
     */
    private void requestDeviceInfo(){
        IMeshCommonControl control = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (control != null) {
            control.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    isAlreadyRequestStatus=false;
                }

                @Override
                public void onSuccess() {
                    isAlreadyRequestStatus=true;
                }
            });
        }
    }

    /**
     * Dp ids must be numeric strings, since each one is parsed as an int. One excluded id in the
     * map cancels the echo and the cache merge for the whole write. Example: {"2":10} is published
     * and cached, while {"2":10,"43":true} is neither.
     */
    private void updateCache(String data) {
        LinkedHashMap<String, Object> dpsMap = JSON.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {});

        Map<String, Object> dps = InnerDeviceCoreProxy.getDeviceRespBean(mDevId).getDps();
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String dpId = entry.getKey();
            if(TextUtils.equals(dpId, BLE_SWITCH) || TextUtils.equals(dpId, BLE_ELE_GET_TIMER) ||
                    ((Integer.parseInt(dpId)>=Integer.parseInt(BLE_ELE_SUB_SWITCH_1))
                            &&(Integer.parseInt(dpId)<=Integer.parseInt(BLE_ELE_SUB_SWITCH_6)))){
                return;
            }
        }
        JSONObject jo = new JSONObject(dpsMap);
        mManager.publishDps(jo.toJSONString());
        // The cached dps map is merged in place only when it exists.
        if(dps != null){
            dps.putAll(dpsMap);
        }
    }


    /**
     * Static so it holds no reference to the presenter. It posts the delayed offline notice to the
     * manager if the manager is still reachable.
     */
    public static class MyHandler extends Handler{
        private final WeakReference<RNPanelEventManager> mManager;
        public MyHandler(WeakReference<RNPanelEventManager>mManager){
            this.mManager=mManager;
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Ignores every other message code, and drops the notice if the manager has been
            // collected.
            if(msg.what == MSG_OFFLINE_WHAT && mManager.get()!=null){
                mManager.get().notifyDevOnline(false);
            }
        }
    }

    public void onEvent(RNPanelLoadSuccessEvent event) {
        String devId=event.getDevId();
        // Reacts only to load events for this device. Any Throwable from the OTA setup is caught
        // and logged so it does not escape the event handler.
        if(devId != null && devId.equals(mDevId)){
            try {
                initUpgrade();
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    private void initUpgrade(){
        // Nothing happens when OTA checking is disabled. Otherwise one OTAUpgradeManager is
        // created lazily and reused, and the upgrade check runs on the UI thread.
        if(isOTACheckDisabled()){
            return;
        }
        if(mUpgradeManager==null){
            mUpgradeManager = new OTAUpgradeManager();
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgradeMeshDevice(mContext, mDevId);
            }
        });
    }

}
