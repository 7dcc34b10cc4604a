/*
 * Serves as one object behind the device, group, MQTT and device-data-cache interfaces: the cache
 * and list-manager getters return this object itself, while the MQTT server and channel getters
 * hand out the shared instances from their getInstance methods. Device, group and product lookups
 * read the homes held by ThingHomeDataManager, and the add methods write into it. Product refs,
 * standard configs and panel infos live in concurrent maps here. Refs and configs are also written
 * to preferences as fastjson arrays, and the FromLocal methods reload them into the maps. Device,
 * panel-info and thing-model queries go to the server as session-bound asynchronous requests and
 * answer through the caller's callback.
 */
package com.calverex.sdk.device;

import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.base.ApiParams;
import com.alibaba.fastjson.JSON;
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
@ThingComponentsService({IThingDevicePlugin.class, IThingGroupPlugin.class, IThingMqttPlugin.class,
        com.calverex.smart.interior.device.IThingDeviceDataCacheManager.class})
public class ThingDevicePlugin extends AbstractComponentService implements IThingDevicePlugin, IThingGroupPlugin,
        IThingMqttPlugin, IThingDevListCacheManager, IThingDeviceListManager, IThingGroupCache,
        com.calverex.smart.interior.device.IThingDeviceDataCacheManager {
    // Panel infos are keyed by product id alone, so caching a newer version of a product replaces
    // the older one. Versions are told apart only by the check in
    // getDeviceProductPanelInfoBeanByVer.
    private final Map<String, ProductPanelInfoBean> panelInfos = new ConcurrentHashMap<>();
    // Hardware response listeners grouped by frame type. Each list is copy-on-write, so it can be
    // added to while another thread walks it.
    private final Map<Integer, java.util.List<com.calverex.smart.interior.device.IDeviceHardwareResponseListener>> hardwareListeners = new ConcurrentHashMap<>();
    // Product refs by product id, filled by putProductRefList and by reloads from preferences.
    private final Map<String, ProductRefBean> productRefs = new ConcurrentHashMap<>();
    // Standard configs by product id, filled by putStandardProductConfig and by reloads from
    // preferences.
    private final Map<String, ProductStandardConfig> standardConfigs = new ConcurrentHashMap<>();
    // Preference key under which the whole product ref map is stored as one JSON array.
    private static final String PRODUCT_REFS_KEY = "s_product_ref_list";
    private static final String STANDARD_CONFIGS_KEY = "s_product_standard_config_list";

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    @Override
    public IThingDevListCacheManager getDevListCacheManager() {
        // The same object also serves as the device list cache, so the state in its maps is shared
        // by all of these views.
        return this;
    }

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return this;
    }

    @Override
    public com.calverex.smart.interior.device.IThingDeviceDataCacheManager getThingDeviceDataInstance() {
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
    public java.util.List<DeviceBean> getDevList() {
        return ThingHomeDataManager.getInstance().getDevList();
    }

    @Override
    public java.util.List<DeviceBean> getSubDevList(String gatewayId) {
        // Scans every device of the loaded homes and keeps those whose parent id equals gatewayId.
        // A null gatewayId matches nothing and yields an empty list, not the devices that have no
        // parent.
        java.util.List<DeviceBean> subDevices = new java.util.ArrayList<>();
        for (DeviceBean device : getDevList()) {
            if (gatewayId != null && gatewayId.equals(device.getParentDevId())) {
                subDevices.add(device);
            }
        }
        return subDevices;
    }

    @Override
    public com.calverex.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        // A DeviceBean is returned as the response bean, so this is the same lookup as getDev.
        return getDev(devId);
    }

    public com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId) {
        // Each call builds a fresh ThingDevice for the id; no instance is reused.
        return new ThingDevice(devId);
    }

    @Override
    public com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId) {
        // The home data manager's product cache is tried first. When it has nothing, the product
        // is taken from the first device in any loaded home whose product bean has this id, and
        // null comes back if none does.
        if (ThingHomeDataManager.getInstance().getProduct(productId) != null) {
            return ThingHomeDataManager.getInstance().getProduct(productId);
        }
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
    public java.util.List<GroupBean> getGroupList() {
        return ThingHomeDataManager.getInstance().getGroupList();
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        // Cached group first, then a scan of each home's group list comparing the long id with ==.
        // Homes whose group list is null are skipped, and null is returned when nothing matches.
        if (ThingHomeDataManager.getInstance().getGroup(groupId) != null) {
            return ThingHomeDataManager.getInstance().getGroup(groupId);
        }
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
        // Refs with an existing product id overwrite the earlier ones, then the entire map is
        // written back, not just this list. Example: the map holds refs for A and B and the list
        // brings a new A and C; the stored array then has the new A, B and C.
        for (ProductRefBean ref : list) {
            productRefs.put(ref.getProductId(), ref);
        }
        com.calverex.smart.android.base.utils.PreferencesUtil.set(PRODUCT_REFS_KEY,
                com.alibaba.fastjson.JSON.toJSONString(new ArrayList<>(productRefs.values())));
    }

    // Reads a preferences string and parses it as a fastjson array of the given type. When nothing
    // is stored, the empty default gives a fresh empty list without parsing.
    private static <T> java.util.List<T> keptList(String key, Class<T> type) {
        String kept = com.calverex.smart.android.base.utils.PreferencesUtil.getString(key, "");
        return kept == null || kept.isEmpty() ? new ArrayList<>() : com.alibaba.fastjson.JSON.parseArray(kept, type);
    }

    /** The product refs kept on the phone, back in the cache. */
    @Override
    public java.util.List<ProductRefBean> getAllProductRefListFromLocal() {
        // Returns the stored list itself. Its entries are also merged into the map, so a stored
        // ref replaces any in-memory ref with the same product id.
        java.util.List<ProductRefBean> list = keptList(PRODUCT_REFS_KEY, ProductRefBean.class);
        for (ProductRefBean ref : list) {
            productRefs.put(ref.getProductId(), ref);
        }
        return list;
    }

    /** The standard configs kept on the phone, back in the cache. */
    @Override
    public java.util.List<ProductStandardConfig> getAllStandardProductConfigsFromLocal() {
        java.util.List<ProductStandardConfig> list = keptList(STANDARD_CONFIGS_KEY, ProductStandardConfig.class);
        for (ProductStandardConfig config : list) {
            standardConfigs.put(config.productId, config);
        }
        return list;
    }

    @Override
    public void addDevList(java.util.List<com.calverex.smart.interior.device.bean.DeviceRespBean> devices) {
        // Devices, products and groups are not kept in this class: the three add methods hand
        // their lists straight to the home data manager, which the lookups above read.
        ThingHomeDataManager.getInstance().putDevices(devices);
    }

    @Override
    public void addProductList(java.util.List<ProductBean> products) {
        ThingHomeDataManager.getInstance().putProducts(products);
    }

    @Override
    public void addGroupList(java.util.List<com.calverex.smart.interior.device.bean.GroupRespBean> groups) {
        ThingHomeDataManager.getInstance().putGroups(groups);
    }

    @Override
    public com.calverex.smart.interior.device.bean.GroupRespBean getGroupRespBean(long groupId) {
        // GroupBean doubles as the response bean, so this reuses the cached-then-scan group
        // lookup.
        return getGroupBean(groupId);
    }

    @Override
    public ProductRefBean getProductRefBean(String productId) {
        return productRefs.get(productId);
    }

    @Override
    public void putStandardProductConfig(ArrayList<ProductStandardConfig> configs) {
        for (ProductStandardConfig config : configs) {
            // Same merge-then-persist as putProductRefList: configs are keyed by their productId
            // field, the last one wins, and the whole map is saved.
            standardConfigs.put(config.productId, config);
        }
        com.calverex.smart.android.base.utils.PreferencesUtil.set(STANDARD_CONFIGS_KEY,
                com.alibaba.fastjson.JSON.toJSONString(new ArrayList<>(standardConfigs.values())));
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
        // A new GatewaySceneModel per call, built from the device id only.
        return new GatewaySceneModel(devId);
    }

    @Override
    public com.calverex.smart.interior.device.IBatchExecutionManager getBatchExecutionManager() {
        // A new instance on each call, so managers handed out here share no state through this
        // method.
        return new BatchExecutionManager();
    }

    @Override
    public com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId) {
        return new ThingGroup(groupId);
    }

    @Override
    public java.util.List<DeviceBean> getDeviceBeanList(long groupId) {
        // Members come back in the order of the group's device ids, and ids with no device in the
        // loaded homes are dropped. An unknown group or a null id list gives an empty list.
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
        // Listeners are held by the shared MQTT channel, keyed by message class, not by this
        // plugin.
        com.calverex.smart.interior.mqtt.ThingMqttChannel.getInstance().registerDeviceMqttListener(clazz, listener);
    }

    @Override
    public <T> void unRegisterDeviceMqttListener(Class<T> clazz, com.calverex.smart.interior.device.IDeviceMqttProtocolListener<T> listener) {
        com.calverex.smart.interior.mqtt.ThingMqttChannel.getInstance().unRegisterDeviceMqttListener(clazz, listener);
    }

    @Override
    public void queryDev(String devId, com.calverex.smart.sdk.api.IThingDataCallback<DeviceBean> callback) {
        // Session-bound request for one device. The parsed DeviceBean goes to callback.onSuccess,
        // and failures pass on the response's error code and message. The result is not written
        // into the home data.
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

    @Override
    public ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer) {
        // A null productVer accepts whatever version is cached. Example: the cached bean has
        // version 1.0.0; asking for 1.0.0 or null returns it, and asking for 1.0.1 returns null,
        // since only one version per product is held.
        ProductPanelInfoBean bean = panelInfos.get(productId);
        return bean != null && (productVer == null || productVer.equals(bean.getProductVer())) ? bean : null;
    }

    /** Panel infos are kept in memory only, so the phone's copy is the cached one. */
    @Override
    public ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer) {
        return getDeviceProductPanelInfoBeanByVer(productId, productVer);
    }

    @Override
    public void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback) {
        ApiParams params = new ApiParams("thing.m.product.ui.info.batch.get", "1.0");
        // The batch endpoint takes a JSON array of product ids. A one-element list is sent, and
        // only the first returned item is used.
        params.putPostData("pids", JSON.toJSONString(java.util.Collections.singletonList(productId)));
        params.setSessionRequire(true);
        new Business().asyncArrayList(params, ProductPanelInfoBean.class, new Business.ResultListener<ArrayList<ProductPanelInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<ProductPanelInfoBean> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<ProductPanelInfoBean> result, String apiName) {
                // An empty answer is reported as an error, so onSuccess always receives a bean.
                if (result == null || result.isEmpty()) {
                    callback.onError("PRODUCT_NOT_EXIST", "no panel info for " + productId);
                    return;
                }
                ProductPanelInfoBean bean = result.get(0);
                // A bean without a version takes the requested one, so a later
                // getDeviceProductPanelInfoBeanByVer with the same version finds it in the cache.
                if (bean.getProductVer() == null) {
                    bean.setProductVer(productVer);
                }
                // The bean is cached before the callback runs, so a lookup made inside onSuccess
                // already sees it.
                putDeviceProductPanelInfoBean(productVer, bean);
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public ProductBean getProductBeanByVer(String productId, String productVer) {
        // productVer is not passed on: the product comes from the injected device core cache by id
        // alone.
        return com.calverex.smart.businessinject.BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(productId);
    }

    @Override
    public void getThingModelWithProductId(String productId, String productVer, IThingDataCallback<com.calverex.smart.sdk.bean.ThingSmartThingModel> callback) {
        // Both the product id and the version go to the server. Nothing from the answer is cached
        // here.
        ApiParams params = new ApiParams("thing.m.thing.model.get", "1.0");
        params.putPostData("pid", productId);
        params.putPostData("productVersion", productVer);
        params.setSessionRequire(true);
        new Business().asyncRequest(params, com.calverex.smart.sdk.bean.ThingSmartThingModel.class, new Business.ResultListener<com.calverex.smart.sdk.bean.ThingSmartThingModel>() {
            @Override
            public void onFailure(BusinessResponse response, com.calverex.smart.sdk.bean.ThingSmartThingModel result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, com.calverex.smart.sdk.bean.ThingSmartThingModel result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /** The phone has no LAN link to devices here (none is local online): a LAN frame is refused. */
    @Override
    public void lanControl(String devId, com.alibaba.fastjson.JSONObject data, int frameType, com.calverex.smart.sdk.api.IResultCallback callback) {
        // With a null callback the call does nothing at all.
        if (callback != null) {
            callback.onError("11001", "device " + devId + " is not reachable on the LAN");
        }
    }

    @Override
    public void registerDeviceHardwareResponseListener(int frameType, com.calverex.smart.interior.device.IDeviceHardwareResponseListener listener) {
        // computeIfAbsent creates the list once per frame type even under concurrent registration.
        // Registering the same listener twice adds it twice.
        hardwareListeners.computeIfAbsent(frameType, t -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
    }
}
