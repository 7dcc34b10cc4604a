/*
 * Gives business modules one place to read the SDK's device, group, product and home caches. A
 * single shared instance holds two stateless helpers. DeviceCoreCache answers per-device and
 * per-group lookups, and RelationCache answers per-home lookups. Each call reads the data managers
 * directly, so the results reflect whatever they hold at that moment.
 */
package com.calverex.smart.businessinject;

import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

/** The business modules' view of the SDK's caches: devices and groups, and homes (relations) by id. */
public class BusinessInjectManager {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final BusinessInjectManager INSTANCE = new BusinessInjectManager();
    private final DeviceCoreCache deviceCoreCache = new DeviceCoreCache();
    private final RelationCache relationCache = new RelationCache();

    public static BusinessInjectManager getInstance() {
        return INSTANCE;
    }

    public DeviceCoreCache getDeviceCoreCache() {
        return deviceCoreCache;
    }

    public RelationCache getRelationCacheByGid() {
        return relationCache;
    }

    public static class DeviceCoreCache {
        public DeviceBean getDeviceBean(String devId) {
            return ThingHomeDataManager.getInstance().getDeviceBean(devId);
        }

        public GroupBean getGroupBean(long groupId) {
            return com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
        }

        public ProductBean getProductBean(String productId) {
            // Scans every cached home's devices and returns the product bean of the first device
            // with this product id that carries one; null if no device does. Its cost grows with
            // the total number of devices.
            for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
                for (DeviceBean device : ThingHomeDataManager.getInstance().getHomeDeviceList(home.getHomeId())) {
                    if (productId.equals(device.getProductId()) && device.getProductBean() != null) {
                        return device.getProductBean();
                    }
                }
            }
            return null;
        }

        public ProductStandardConfig getStandardProductConfig(String productId) {
            com.calverex.smart.interior.api.IThingDevicePlugin plugin = com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class);
            // Null when the device plugin is not registered.
            return plugin == null ? null : plugin.getThingSmartDeviceInstance().getStandardProductConfig(productId);
        }

        /** The group's member devices that are in the cache; null for an unknown group. */
        public List<DeviceBean> getGroupDeviceList(long groupId) {
            GroupBean group = com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
            if (group == null) {
                return null;
            }
            // Member ids missing from the cache are left out, e.g. a group of 3 ids with one
            // uncached gives 2 devices; a group with no id list gives an empty list.
            List<DeviceBean> list = new ArrayList<>();
            if (group.getDevIds() != null) {
                for (String devId : group.getDevIds()) {
                    DeviceBean device = getDeviceBean(devId);
                    if (device != null) {
                        list.add(device);
                    }
                }
            }
            return list;
        }

        public IThingDevice getThingDevice(String devId) {
            // A new device instance is made on each call.
            return ThingHomeSdk.newDeviceInstance(devId);
        }
    }

    public static class RelationCache {
        public List<DeviceBean> getDeviceListByGid(long gid) {
            return ThingHomeDataManager.getInstance().getHomeDeviceList(gid);
        }

        public List<DeviceBean> getShareDeviceList(long gid) {
            List<DeviceBean> list = new ArrayList<>();
            for (DeviceBean device : getDeviceListByGid(gid)) {
                // Compares against Boolean.TRUE because getIsShare can be null, which counts as
                // not shared.
                if (Boolean.TRUE.equals(device.getIsShare())) {
                    list.add(device);
                }
            }
            return list;
        }

        public boolean hasSpaceByGid(long gid) {
            // True only when the home is in the SDK's cache.
            return ThingHomeDataManager.getInstance().getHomeBean(gid) != null;
        }
    }
}
