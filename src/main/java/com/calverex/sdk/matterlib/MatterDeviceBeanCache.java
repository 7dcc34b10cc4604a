/*
 * Holds one process-wide map of Matter device beans keyed by devId, shared through getInstance.
 * ConcurrentHashMap lets different threads read and write it without outside locking.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The home's Matter devices by devId. */
public final class MatterDeviceBeanCache {
    private static final MatterDeviceBeanCache INSTANCE = new MatterDeviceBeanCache();
    private final Map<String, ThingMatterDeviceBean> beans = new ConcurrentHashMap<>();

    public static MatterDeviceBeanCache getInstance() {
        return INSTANCE;
    }

    public ThingMatterDeviceBean getMatterDeviceBean(String devId) {
        // A null devId returns null here, because ConcurrentHashMap throws on null keys.
        return devId == null ? null : beans.get(devId);
    }

    /** The home's Matter device that is this node of the fabric; null for none. */
    public ThingMatterDeviceBean getMatterDeviceBeanByNodeId(long nodeId) {
        // Linear scan that returns the first bean with this node id. If two beans share an id, the
        // map's iteration order decides which one is returned.
        for (ThingMatterDeviceBean bean : beans.values()) {
            if (bean.getNodeId() == nodeId) {
                return bean;
            }
        }
        return null;
    }

    public void putMatterDeviceBean(ThingMatterDeviceBean bean) {
        // A bean with an existing devId replaces the earlier one.
        beans.put(bean.getDevId(), bean);
    }

    public void clear() {
        beans.clear();
    }
}
