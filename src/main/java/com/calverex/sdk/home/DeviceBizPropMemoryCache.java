/*
 * Keeps two in-memory views of device business property beans for each home: a copy-on-write list
 * keyed by home id and a devId-to-bean map keyed by home id. putBeans fills both views together,
 * and removeHome and clear empty both together. When a home id is given, lookups go through the
 * map (getBeanByHome); otherwise they scan every home's list (findBeanByDevId, updateOtaStatus,
 * removeBean with a null home). The OTA update and the removal change the list first and then the
 * map for the same home, so both views keep the same status. One shared instance comes from
 * getInstance through double-checked locking.
 */
package com.calverex.sdk.home;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In Memory Cache of DeviceBizPropBeans with Map.
 *
 */
@Deprecated
public class DeviceBizPropMemoryCache {
    /**
     * Tag passed to every log call in this class.
     */
    public final static String TAG = "ThingDeviceBizPropMemoryCache";

    // Like : ConcurrentMap<homeId, List<DeviceBizPropBean>>
    public final ConcurrentHashMap<Long, List<DeviceBizPropBean>> propListsByHome = new ConcurrentHashMap<>();

    // Like : ConcurrentMap<homeId, ConcurrentMap<devId,DeviceBizPropBean>>
    public final ConcurrentHashMap<Long, Map<String, DeviceBizPropBean>> propsByHomeDevice = new ConcurrentHashMap<>();

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    public static volatile DeviceBizPropMemoryCache instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static DeviceBizPropMemoryCache getInstance() {
        if (instance == null) {
            synchronized (DeviceBizPropMemoryCache.class) {
                if (instance == null) {
                    instance = new DeviceBizPropMemoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the bean under its devId and replaces any bean already there. A null bean or an empty
     * devId is logged and dropped, so the map never gets an empty key.
     */
    public static void putBeanIntoMap(Map<String, DeviceBizPropBean> idDevMap, DeviceBizPropBean deviceBizPropBean) {
        if (deviceBizPropBean == null || TextUtils.isEmpty(deviceBizPropBean.getDevId())) {
            L.e(TAG, "illegal deviceBizPropBean.");
            return;
        }
        idDevMap.put(deviceBizPropBean.getDevId(), deviceBizPropBean);
    }

    @Nullable
    public final DeviceBizPropBean findBeanInList(String devId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || deviceBizPropBeans == null) {
            L.w(TAG, "illegal params devId or deviceBizPropBeans.");
            return null;
        }
        for (DeviceBizPropBean beanItem : deviceBizPropBeans) {
            if (beanItem != null && devId.equals(beanItem.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + beanItem);
                return beanItem;
            }
        }
        return null;
    }

    /**
     * @param homeId    Long. HomeID.
     * @param deviceBizPropBeans List<DeviceBizPropBean>.
     */
    public void putBeans(Long homeId, List<DeviceBizPropBean> deviceBizPropBeans) {
        // A null or empty list does nothing, so it never clears a home's earlier entries;
        // removeHome does that.
        if (homeId == null || deviceBizPropBeans == null || deviceBizPropBeans.isEmpty()) {
            L.d(TAG, "illegalParams, homeId: " + homeId + ", beans == null || beans.isEmpty(): "
                    + (deviceBizPropBeans == null || deviceBizPropBeans.isEmpty()));
            return;
        }
        // Both views for this home are replaced, not merged, so beans from an earlier put that are
        // missing from this list disappear from both views.
        ConcurrentHashMap<String, DeviceBizPropBean> devIdPropsMap = new ConcurrentHashMap<>();
        deviceBizPropBeans.forEach(item -> putBeanIntoMap(devIdPropsMap, item));

        // Copying into a CopyOnWriteArrayList detaches the cache from the caller's list. It also
        // lets removeBean take elements out while other methods iterate the same list.
        propListsByHome.put(homeId, new CopyOnWriteArrayList<>(deviceBizPropBeans));
        // put returns the previous mapping, so a non-null value means this home was already
        // cached, and the put is logged as an update.
        if (propsByHomeDevice.put(homeId, devIdPropsMap) != null) {
            L.i(TAG, "put -> UPDATE.");
        } else {
            L.i(TAG, "put -> NEW.");
        }
    }

    /**
     * @param homeId Long. HomeID.
     * @param devId  String. 设备ID.
     * @return DeviceBizPropBean.
     */
    @Nullable
    public DeviceBizPropBean getBeanByHome(Long homeId, String devId) {
        // Uses only the map, never the list. A null home id, an uncached home or an empty devId
        // gives null.
        Map<String, DeviceBizPropBean> idDevMap = getDevIdMapByHome(homeId);
        if (idDevMap == null || TextUtils.isEmpty(devId)) {
            return null;
        }
        return idDevMap.get(devId);
    }

    /**
     * Find DeviceBizPropBean Object with devId in all homes.
     *
     * @param devId String. 设备ID.
     * @return DeviceBizPropBean.
     */
    @Nullable
    public DeviceBizPropBean findBeanByDevId(String devId) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return null;
        }
        // ConcurrentHashMap iteration order is unspecified. If the same devId is cached under two
        // homes, which home's bean is returned is not fixed.
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : propListsByHome.entrySet()) {
            DeviceBizPropBean deviceBizPropBean = findBeanInList(devId, entry.getValue());
            if (deviceBizPropBean != null) {
                L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)",
                        deviceBizPropBean.getDevId(), entry.getKey()));
                return deviceBizPropBean;
            }
        }
        return null;
    }

    /**
     * Find DeviceBizPropBean Object with devId in all homes, then Update OtaUpgradeStatus.
     *
     * @param devId  String.
     * @param status Int. Ota Upgrade status.
     */
    public void updateOtaStatus(String devId, int status) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return;
        }
        // Stops at the first home where at least one bean changed, so other homes holding the same
        // devId keep their old status.
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : propListsByHome.entrySet()) {
            if (updateOtaStatusInList(devId, status, entry.getKey(), entry.getValue())) {
                break;
            }
        }
    }

    /**
     * Sets the status on every matching bean in the list, not just the first, and returns true if
     * any matched. Null arguments or no match return false and change nothing.
     */
    public final boolean updateOtaStatusInList(String devId, int status, Long homeId, List<DeviceBizPropBean> deviceBizPropBeans) {
        if (devId == null || homeId == null || deviceBizPropBeans == null) {
            L.w(TAG, "illegal params devId or homeId or deviceBizPropBeans.");
            return false;
        }
        boolean devUpdated = false;
        L.d(TAG, "findBeanAndUpdate, traverse homeId: " + homeId);
        for (DeviceBizPropBean deviceBizPropBeanInList : deviceBizPropBeans) {
            if (deviceBizPropBeanInList != null && devId.equals(deviceBizPropBeanInList.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + deviceBizPropBeanInList);
                deviceBizPropBeanInList.setOtaUpgradeStatus(status);
                devUpdated = true;

                // When a devId repeats, the map holds the last bean while the list loop updates
                // each match. Setting the map's bean as well keeps getBeanByHome in step with the
                // list.
                Map<String, DeviceBizPropBean> idDevMap = propsByHomeDevice.get(homeId);
                if (idDevMap != null) {
                    DeviceBizPropBean deviceBizPropBean = idDevMap.get(devId);
                    if (deviceBizPropBean != null) {
                        deviceBizPropBean.setOtaUpgradeStatus(status);
                    }
                }

                L.d(TAG, "updated devId: " + devId + " with new ota status: " + status + " successfully");
            }
        }
        return devUpdated;
    }

    /**
     * Empties both views; the shared instance itself remains.
     */
    public void clear() {
        propListsByHome.clear();
        propsByHomeDevice.clear();
    }

    /**
     * Drops the home from both views; a null id is ignored.
     */
    public void removeHome(Long homeId) {
        if (homeId != null) {
            propListsByHome.remove(homeId);
            propsByHomeDevice.remove(homeId);
        }
    }

    /**
     * A null home id searches every home and deletes from the first home where devId appears; a
     * given home id searches only that home. Only the first matching bean in the list is removed,
     * while the map entry for that devId is removed outright.
     */
    public void removeBean(Long homeId, String devId) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return;
        }
        if (homeId == null) {
            // Iterate Each here when deleting in all homes.
            for (Map.Entry<Long, List<DeviceBizPropBean>> entry : propListsByHome.entrySet()) {
                List<DeviceBizPropBean> dpBeans = entry.getValue();
                DeviceBizPropBean deviceBizPropBean = findBeanInList(devId, dpBeans);
                if (deviceBizPropBean != null) {
                    L.d(TAG, String.format(Locale.ENGLISH, "found deviceBizPropBean{devId=%s} in homeId: %d)",
                            deviceBizPropBean.getDevId(), entry.getKey()));
                    // remove(Object) drops the first element equal to the found bean.
                    dpBeans.remove(deviceBizPropBean);
                    Map<String, DeviceBizPropBean> idDevMap = propsByHomeDevice.get(entry.getKey());
                    if (idDevMap != null) {
                        idDevMap.remove(deviceBizPropBean.getDevId());
                    }
                    // Ends the search after the first home with a match, so copies of the same
                    // devId in other homes stay.
                    break;
                }
            }
        } else {
            // Update PropLists by homeId when deleting with homeId is contained.
            List<DeviceBizPropBean> dpBeans = propListsByHome.get(homeId);
            // Nothing is cached for this home, so the map is not touched either.
            if (dpBeans == null) {
                return;
            }
            DeviceBizPropBean deviceBizPropBean = findBeanInList(devId, dpBeans);
            if (deviceBizPropBean != null) {
                L.d(TAG, "found deviceBizPropBean{devId=" + deviceBizPropBean.getDevId() + "} in homeId: " + homeId + ")");
                dpBeans.remove(deviceBizPropBean);

                Map<String, DeviceBizPropBean> idDevMap = propsByHomeDevice.get(homeId);
                // The list has already changed at this point; if the map is missing, nothing more
                // is done.
                if (idDevMap == null) {
                    return;
                }
                idDevMap.remove(deviceBizPropBean.getDevId());
            }
        }
    }

    /**
     * @param homeId Long. homeId.
     * @return List<DeviceBizPropBean>.
     */
    @Nullable
    public List<DeviceBizPropBean> getBeansByHome(Long homeId) {
        // Returns the cached list object itself, so removals made through it change the list view
        // but not the map.
        return homeId == null ? null : propListsByHome.get(homeId);
    }

    /**
     * @param homeId Long. homeId.
     * @return Map<devId, DeviceBizPropBean>.
     */
    @Nullable
    public Map<String, DeviceBizPropBean> getDevIdMapByHome(Long homeId) {
        // Returns the cached map object itself, not a copy.
        return homeId == null ? null : propsByHomeDevice.get(homeId);
    }
}
