/*
 * A process-wide in-memory cache of loaded homes, devices, groups and products, each held in a
 * concurrent map keyed by id. putHome and removeHome keep the device map in step with a home's
 * device list. removeDevice also takes the device out of every cached home and room list.
 * putDevices and putGroups turn response beans into SDK beans, and putDevices attaches a product
 * already held in the product map, so products put first get linked. clear empties every map and
 * the relation cache.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The homes loaded with their detail, and their devices by id. */
public class ThingHomeDataManager implements IThingHomeDataManager {
    /**
     * Created eagerly; getInstance hands every caller this same object, so all callers share one
     * cache.
     */
    private static final ThingHomeDataManager INSTANCE = new ThingHomeDataManager();
    /**
     * Getters return the stored HomeBean and its lists directly, so a caller that edits them
     * changes the cache itself.
     */
    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    /**
     * Filled by putHome and putDevices, and read by getDeviceBean and by ThingHomeManager when a
     * pushed message arrives.
     */
    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
    private final Map<Long, com.calverex.smart.sdk.bean.GroupBean> groups = new ConcurrentHashMap<>();
    /**
     * Keyed by product id; putDevices reads it to fill in a device's missing ProductBean.
     */
    private final Map<String, com.calverex.smart.sdk.bean.ProductBean> products = new ConcurrentHashMap<>();

    public static ThingHomeDataManager getInstance() {
        return INSTANCE;
    }

    /** The home replaces what was loaded for it before, devices included. */
    public void putHome(HomeBean home) {
        // put returns the home stored before under the same id. Example: home 7 held devices A and
        // C, and is reloaded with A and B; A and C are removed, then A and B are added, so C is no
        // longer in the device map.
        HomeBean old = homes.put(home.getHomeId(), home);
        if (old != null && old.getDeviceList() != null) {
            for (DeviceBean device : old.getDeviceList()) {
                devices.remove(device.getDevId());
            }
        }
        // A home with a null device list adds nothing to the device map.
        if (home.getDeviceList() != null) {
            for (DeviceBean device : home.getDeviceList()) {
                devices.put(device.getDevId(), device);
            }
        }
    }

    public void removeHome(long homeId) {
        // The home's devices are dropped by devId, just as putHome drops a replaced home's
        // devices.
        HomeBean old = homes.remove(homeId);
        if (old != null && old.getDeviceList() != null) {
            for (DeviceBean device : old.getDeviceList()) {
                devices.remove(device.getDevId());
            }
        }
    }

    public void removeDevice(String devId) {
        // The lists below are searched for this removed object. If devId was not in the map,
        // device is null and the lists are searched for a null element.
        DeviceBean device = devices.remove(devId);
        // Both a home's device list and its rooms' lists may hold the device, so both are scanned
        // in every home.
        for (HomeBean home : homes.values()) {
            if (home.getDeviceList() != null) {
                home.getDeviceList().remove(device);
            }
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getDeviceList() != null) {
                        room.getDeviceList().remove(device);
                    }
                }
            }
        }
    }

    /**
     * The map's live values view rather than a copy, so later puts and removes show through it.
     */
    public java.util.Collection<HomeBean> homes() {
        return homes.values();
    }

    public void clear() {
        homes.clear();
        devices.clear();
        groups.clear();
        products.clear();
        // The relation cache kept by ThingHomeRelationCacheManager is cleared together with these
        // maps.
        com.calverex.sdk.home.cache.ThingHomeRelationCacheManager.getInstance().clearRelation();
    }

    /** Devices of a home load, with their products when loaded; they replace the same ids. */
    public void putDevices(List<? extends com.calverex.smart.interior.device.bean.DeviceRespBean> list) {
        for (com.calverex.smart.interior.device.bean.DeviceRespBean resp : list) {
            // A bean that is already a DeviceBean is kept as is. Any other response bean goes
            // through a fastjson round trip, so fields with matching names carry over to a new
            // DeviceBean.
            DeviceBean device = resp instanceof DeviceBean ? (DeviceBean) resp
                    : com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(resp), DeviceBean.class);
            // A product is linked only when the device has none and the product map holds its id.
            // A later putProducts does not reach devices already stored.
            if (device.getProductBean() == null && device.getProductId() != null) {
                device.setProductBean(products.get(device.getProductId()));
            }
            // Devices go only into the id map; no home or room list is changed here.
            devices.put(device.getDevId(), device);
        }
    }

    /** Every loaded device. */
    public List<DeviceBean> getDevList() {
        // A snapshot copy, so the caller may change it freely.
        return new java.util.ArrayList<>(devices.values());
    }

    public void putProducts(List<com.calverex.smart.sdk.bean.ProductBean> list) {
        for (com.calverex.smart.sdk.bean.ProductBean product : list) {
            products.put(product.getId(), product);
        }
    }

    public com.calverex.smart.sdk.bean.ProductBean getProduct(String productId) {
        // ConcurrentHashMap.get throws on a null key, so null is answered with null first.
        return productId == null ? null : products.get(productId);
    }

    /** Groups of a home load; they replace the same ids. */
    public void putGroups(List<? extends com.calverex.smart.interior.device.bean.GroupRespBean> list) {
        for (com.calverex.smart.interior.device.bean.GroupRespBean resp : list) {
            com.calverex.smart.sdk.bean.GroupBean group = resp instanceof com.calverex.smart.sdk.bean.GroupBean
                    ? (com.calverex.smart.sdk.bean.GroupBean) resp
                    : com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(resp), com.calverex.smart.sdk.bean.GroupBean.class);
            // A later group with the same id replaces the earlier one.
            groups.put(group.getId(), group);
        }
    }

    /** Every loaded group. */
    public List<com.calverex.smart.sdk.bean.GroupBean> getGroupList() {
        // A snapshot copy of the group map's values.
        return new java.util.ArrayList<>(groups.values());
    }

    public com.calverex.smart.sdk.bean.GroupBean getGroup(long groupId) {
        return groups.get(groupId);
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Null is guarded here for the same reason as getProduct.
        return devId == null ? null : devices.get(devId);
    }

    @Override
    public DeviceBean getDevRespBean(String devId) {
        return getDeviceBean(devId);
    }

    /** Panel infos are fetched when a panel opens (ProductPanelInfoCacheModel), not with the home. */
    @Override
    public boolean shouldAutoLoadPanelInfo() {
        return false;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return homes.get(homeId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = homes.get(homeId);
        // The home's own list comes back when it exists, so edits reach the cache. A missing home
        // or list gives a fresh empty list that is not stored.
        return home == null || home.getDeviceList() == null ? new ArrayList<>() : home.getDeviceList();
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = homes.get(homeId);
        return home == null || home.getRooms() == null ? new ArrayList<>() : home.getRooms();
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        // A linear scan over homes, rooms and devices, returning the first room that lists this
        // devId, or null when none does.
        for (HomeBean home : homes.values()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getDeviceList() != null) {
                    for (DeviceBean device : room.getDeviceList()) {
                        if (device.getDevId().equals(devId)) {
                            return room;
                        }
                    }
                }
            }
        }
        return null;
    }
}
