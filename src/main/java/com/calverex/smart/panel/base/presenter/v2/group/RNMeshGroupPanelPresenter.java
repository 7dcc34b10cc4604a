/*
 * Panel presenter for a mesh device group, using the device passed as devId as the representative
 * member. That device supplies the mesh id, the SIG-mesh flag, the data-point schema, the category
 * and the node id. The constructor first reads these fields, then registers a device listener,
 * then creates and listens to the mesh group, and finally asks for a local status query. Incoming
 * data points are filtered to the schema before being published to the panel. Outgoing commands
 * are multicast to the group's local id; after success the sent values are published, and for
 * non-SIG mesh they are also merged into the cached device state. onDestroy releases both the
 * device and group instances.
 */
package com.calverex.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RNMeshGroupPanelPresenter extends BaseGroupPanelPresenter {

    private static final String TAG = "RNMeshGroupPanelPresenterV2";
    /**
     * Assigned in initGroup; send reads the group's local id from it.
     */
    GroupBean groupBean;

    /**
     * May be null when the device is unknown; mMeshId then stays null, isSigMesh stays false and
     * incoming data points are ignored.
     */
    private final DeviceBean firstDevBean;
    private boolean isSigMesh;
    private String mMeshId;
    private final IThingDevice mThingMeshDevice;

    @Override
    public Object getDevInfo() {
        // The device bean is looked up again on each call, and null is returned when it is no
        // longer known.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        WritableMap devInfo = getDevInfo(deviceBean);
        return devInfo;
    }

    public RNMeshGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity, groupId, devId);
        firstDevBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
            // A null mesh id is turned into an empty string so the alarm bundle never carries
            // null.
            mMeshId = mMeshId == null ? "" : mMeshId;

            isSigMesh = firstDevBean.isSigMesh();
        }
        mThingMeshDevice = InnerDeviceCoreProxy.newDeviceInstance(mDevId);
        L.i("DeviceListener", "RNMeshGroupPanelPresenterV2 start registerDevListener => mDevId:" + mDevId);
        mThingMeshDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dps) {
                L.d(TAG, "devId:" + devId + "  dps:" + dps.getDps());
                if (null == firstDevBean) {
                    return;
                }
                // Updates with source 0 are always forwarded; updates from any other source are
                // forwarded only while the first device is not locally online.
                if (dps.getDpsSource() == 0) {
                    publishDpsToPanel(dps.getDps());
                } else {
                    if (!firstDevBean.getIsLocalOnline()) {
                        publishDpsToPanel(dps.getDps());
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                // Network-status and device-info changes reach the panel only for SIG mesh
                // devices.
                if (isSigMesh) {
                    mManager.networkChanged(status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (isSigMesh) {
                    mManager.deviceChanged();
                }
            }
        });
        // initGroup must run after isSigMesh is set because it chooses the group instance type
        // from it.
        initGroup();
        requestDeviceInfo();
    }

    private void initGroup() {
        groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean != null) {
            // mThingGroup is only created when the group bean exists, so a non-null mThingGroup
            // implies groupBean is non-null, which send relies on.
            mThingGroup = InnerDeviceCoreProxy.newMeshGroupInstance(mGroupId, isSigMesh);
            if (mThingGroup != null) {
                mThingGroup.registerGroupListener(this);
            }
        }
    }

    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaMap = firstDevBean.getSchemaMap();
        if (schemaMap != null) {
            // Example: dps {"1":true,"99":5} with schema keys "1" and "2" publishes {"1":true};
            // with a null schema nothing is published. Callers guarantee firstDevBean is non-null
            // here.
            Map<String, Object> dpsMap = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            HashMap<String, Object> dpsMapTmp = new HashMap<>();
            //Only the content in schemaMap is retained
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemaMap.containsKey(entry.getKey())) {
                    dpsMapTmp.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(dpsMapTmp);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    private void requestDeviceInfo() {
        IMeshCommonControl meshControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
        if (null != meshControl && null != firstDevBean) {
            // The status query goes to the representative node with a null callback; it is skipped
            // when either the mesh control or the device bean is missing.
            meshControl.querySubDevStatusByLocal(firstDevBean.getCategory(),//device category
                    firstDevBean.getNodeId(),//Mesh node ID
                    null);
        }
    }

    public boolean checkGroupInit() {
        if (mThingGroup == null) {
            // Without a group instance the panel is told the device is offline, and send drops the
            // command.
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkGroupId(long groupId) {
        return mGroupId == groupId;
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        // A feature switch keyed "demotionDeviceInfo" selects which wrapper builds the device map;
        // both include the group id.
        boolean mNewDeviceInfo = DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo");
        if (mNewDeviceInfo) {
            return DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(devBean, false, mGroupId, true);
        }
        return DeviceRNWrapUtils.wrapRNMeshDeviceBean(devBean, mGroupId);
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // Shared groups get menu type 5, all others 7; gotoMoreActivity passes this value on.
        if (isShare()) {
            return 5;
        }
        return 7;
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String taskName, int repeatMode, int titleBgColor) {
        Bundle bundle = new Bundle();
        // The representative device id fills both the gateway and the device extras.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dp);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeatMode);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", titleBgColor);
        bundle.putString("extra_mesh_id", mMeshId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String taskId) {
    }

    @Override
    public void gotoBleAlarmActivity(String devId, String productId, int category, int titleBgColor) {

    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device listener and the group listener registered in the constructor are both
        // released here; each step is guarded because either instance may be missing.
        if (null != mThingMeshDevice) {
            mThingMeshDevice.onDestroy();
            mThingMeshDevice.unRegisterDevListener();
        }
        if (mThingGroup != null) {
            mThingGroup.unRegisterGroupListener();
            mThingGroup.onDestroy();
        }
    }

    @Override
    public void send(final String dps, final IResultCallback callback) {
        L.e(TAG, "rn send:" + dps);
        if (checkGroupInit()) {
            IMeshCommonControl meshControl = InnerDeviceCoreProxy.getMeshControl(mDevId);
            if (null != meshControl) {
                // The command is sent once to the whole group, addressed by the group's local id
                // and the representative device's category.
                meshControl.multicastDps(groupBean.getLocalId(),//Group ID
                        firstDevBean.getCategory(),//device category
                        dps,//control command
                        new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.d(TAG, "rn send onError :" + code + "  " + error);
                                // The callback is used without a null check, so callers must pass
                                // one.
                                callback.onError(code, error);
                            }

                            @Override
                            public void onSuccess() {
                                L.d(TAG, "rn send onSuccess ");
                                callback.onSuccess();
                                // SIG mesh publishes the sent string as is; other mesh types go
                                // through updateCache, which publishes and also updates the cache.
                                if (isSigMesh) {
                                    mManager.publishDps(dps);
                                } else {
                                    updateCache(dps);
                                }
                            }
                        });
            }
        }
    }

    private void updateCache(String dp) {
        DeviceRespBean deviceBean = InnerDeviceCoreProxy.getDeviceRespBean(mDevId);
        // Example: dp {"1":false} is published and overwrites key "1" in the cached dps, leaving
        // other keys unchanged.
        Map<String, Object> dps = JSON.parseObject(dp, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map cache = deviceBean == null ? null : deviceBean.getDps();
        JSONObject bizContent = new JSONObject(dps);
        // Publishing happens even when no cached device record exists; only the cache merge is
        // skipped then.
        mManager.publishDps(bizContent.toJSONString());

        if (cache != null) {
            //Update the locally cached dps
            cache.putAll(dps);
        }
    }

}
