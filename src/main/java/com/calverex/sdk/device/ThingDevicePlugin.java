package com.calverex.sdk.device;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingDevListCacheManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupCache;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.mqtt.IThingMqttServer;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device, group and MQTT components over the loaded homes (ThingHomeDataManager), with the
 * product caches that the home load fills.
 */
@ThingComponentsService({IThingDevicePlugin.class, IThingGroupPlugin.class, IThingMqttPlugin.class})
public class ThingDevicePlugin extends AbstractComponentService implements IThingDevicePlugin, IThingGroupPlugin,
        IThingMqttPlugin, IThingDevListCacheManager, IThingDeviceListManager, IThingGroupCache {
    private final Map<String, ProductPanelInfoBean> panelInfos = new ConcurrentHashMap<>();
    private final Map<String, ProductRefBean> productRefs = new ConcurrentHashMap<>();
    private final Map<String, ProductStandardConfig> standardConfigs = new ConcurrentHashMap<>();

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    @Override
    public IThingDevListCacheManager getDevListCacheManager() {
        return this;
    }

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return this;
    }

    @Override
    public IThingGroupCache getGroupCacheInstance() {
        return this;
    }

    @Override
    public IThingMqttServer getMqttServerInstance() {
        return ThingMqttServer.getInstance();
    }

    @Override
    public DeviceBean getDev(String devId) {
        return ThingHomeDataManager.getInstance().getDeviceBean(devId);
    }

    @Override
    public com.calverex.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        return getDev(devId);
    }

    public com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    @Override
    public com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId) {
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getProductBean() != null && device.getProductBean().getId() != null
                        && device.getProductBean().getId().equals(productId)) {
                    return device.getProductBean();
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        DeviceBean device = getDev(devId);
        return device == null ? null : device.getSchemaMap();
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            if (home.getGroupList() != null) {
                for (GroupBean group : home.getGroupList()) {
                    if (group.getId() == groupId) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId) {
        return panelInfos.get(productId);
    }

    /** Kept by the bean's product id. */
    @Override
    public void putDeviceProductPanelInfoBean(String productVer, ProductPanelInfoBean bean) {
        panelInfos.put(bean.getProductId(), bean);
    }

    @Override
    public void clearAllDeviceProductPanelInfo() {
        panelInfos.clear();
    }

    @Override
    public void putProductRefList(ArrayList<ProductRefBean> list) {
        for (ProductRefBean ref : list) {
            productRefs.put(ref.getProductId(), ref);
        }
    }

    @Override
    public ProductRefBean getProductRefBean(String productId) {
        return productRefs.get(productId);
    }

    @Override
    public void putStandardProductConfig(ArrayList<ProductStandardConfig> configs) {
        for (ProductStandardConfig config : configs) {
            standardConfigs.put(config.productId, config);
        }
    }

    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        return standardConfigs.get(productId);
    }

    @Override
    public com.calverex.smart.android.mqtt.IThingMqttChannel getMqttChannelInstance() {
        return com.calverex.smart.interior.mqtt.ThingMqttChannel.getInstance();
    }

    @Override
    public com.calverex.smart.interior.device.IDevModel getDevModel(android.content.Context context, String devId) {
        return new GatewaySceneModel(devId);
    }

    @Override
    public com.calverex.smart.interior.device.IBatchExecutionManager getBatchExecutionManager() {
        return new BatchExecutionManager();
    }

    @Override
    public com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId) {
        return new ThingGroup(groupId);
    }

    @Override
    public java.util.List<DeviceBean> getDeviceBeanList(long groupId) {
        java.util.List<DeviceBean> members = new ArrayList<>();
        GroupBean group = getGroupBean(groupId);
        if (group != null && group.getDevIds() != null) {
            for (String devId : group.getDevIds()) {
                DeviceBean device = getDev(devId);
                if (device != null) {
                    members.add(device);
                }
            }
        }
        return members;
    }

    @Override
    public <T> void registerDeviceMqttListener(Class<T> clazz, com.calverex.smart.interior.device.IDeviceMqttProtocolListener<T> listener) {
        com.calverex.smart.interior.mqtt.ThingMqttChannel.getInstance().registerDeviceMqttListener(clazz, listener);
    }

    @Override
    public <T> void unRegisterDeviceMqttListener(Class<T> clazz, com.calverex.smart.interior.device.IDeviceMqttProtocolListener<T> listener) {
        com.calverex.smart.interior.mqtt.ThingMqttChannel.getInstance().unRegisterDeviceMqttListener(clazz, listener);
    }

    @Override
    public void queryDev(String devId, com.calverex.smart.sdk.api.IThingDataCallback<DeviceBean> callback) {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.device.get", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        new com.calverex.smart.android.network.Business().asyncRequest(params, DeviceBean.class,
                new com.calverex.smart.android.network.Business.ResultListener<DeviceBean>() {
                    @Override
                    public void onFailure(com.calverex.smart.android.network.http.BusinessResponse response, DeviceBean result, String apiName) {
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse response, DeviceBean result, String apiName) {
                        callback.onSuccess(result);
                    }
                });
    }
}
