package com.calverex.sdk.home.cache;

import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The relation tree of the loaded homes: which devices, groups, rooms and meshes a home holds,
 * which devices and groups a room or mesh holds, which devices a group holds, and what is shared
 * with the user. getHomeBean puts a home together from it and the device and group caches.
 */
public final class ThingHomeRelationCacheManager {
    private static final ThingHomeRelationCacheManager INSTANCE = new ThingHomeRelationCacheManager();

    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> homeDevs = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> homeGroups = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> homeRooms = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> homeMeshes = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> roomDevs = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> roomGroups = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> groupDevs = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> meshDevs = new ConcurrentHashMap<>();
    private final Map<String, Set<Long>> meshGroups = new ConcurrentHashMap<>();
    private final Set<String> sharedDevs = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<Long> sharedGroups = Collections.synchronizedSet(new LinkedHashSet<>());

    public static ThingHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    private static <K, V> void link(Map<K, Set<V>> map, K parent, V child) {
        if (parent != null && child != null) {
            map.computeIfAbsent(parent, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(child);
        }
    }

    private static <K, V> List<V> children(Map<K, Set<V>> map, K parent) {
        Set<V> set = map.get(parent);
        if (set == null) {
            return new ArrayList<>();
        }
        synchronized (set) {
            return new ArrayList<>(set);
        }
    }

    public void putHomeBean(HomeBean home) {
        homes.put(home.getHomeId(), home);
    }

    public void addDevToHome(long homeId, String devId) {
        link(homeDevs, homeId, devId);
    }

    public void addGroupToHome(long homeId, long groupId) {
        link(homeGroups, homeId, groupId);
    }

    public void addRoomToHome(long homeId, long roomId) {
        link(homeRooms, homeId, roomId);
    }

    public void addMeshToHome(long homeId, String meshId) {
        link(homeMeshes, homeId, meshId);
    }

    /** A device is in one room: it leaves the room it was in. */
    public void addDevToRoom(long roomId, String devId) {
        for (Set<String> devs : roomDevs.values()) {
            devs.remove(devId);
        }
        link(roomDevs, roomId, devId);
    }

    public void addGroupToRoom(long roomId, long groupId) {
        for (Set<Long> groups : roomGroups.values()) {
            groups.remove(groupId);
        }
        link(roomGroups, roomId, groupId);
    }

    public void addDevToGroup(long groupId, String devId) {
        link(groupDevs, groupId, devId);
    }

    public void addDevToMesh(String meshId, String devId) {
        link(meshDevs, meshId, devId);
    }

    public void addGroupToMesh(String meshId, long groupId) {
        link(meshGroups, meshId, groupId);
    }

    public void addShareDevToPersonal(String devId) {
        sharedDevs.add(devId);
    }

    public void addShareGroupToPersonal(long groupId) {
        sharedGroups.add(groupId);
    }

    public void resetShareNode() {
        sharedDevs.clear();
        sharedGroups.clear();
    }

    public void clearRelation() {
        homes.clear();
        homeDevs.clear();
        homeGroups.clear();
        homeRooms.clear();
        homeMeshes.clear();
        roomDevs.clear();
        roomGroups.clear();
        groupDevs.clear();
        meshDevs.clear();
        meshGroups.clear();
        resetShareNode();
    }

    private static List<DeviceBean> devices(List<String> ids) {
        List<DeviceBean> list = new ArrayList<>();
        for (String id : ids) {
            DeviceBean device = ThingHomeDataManager.getInstance().getDeviceBean(id);
            if (device != null) {
                list.add(device);
            }
        }
        list.sort(Comparator.comparingInt(DeviceBean::getDisplayOrder));
        return list;
    }

    private static List<GroupBean> groups(List<Long> ids) {
        List<GroupBean> list = new ArrayList<>();
        for (Long id : ids) {
            GroupBean group = ThingHomeDataManager.getInstance().getGroup(id);
            if (group != null) {
                list.add(group);
            }
        }
        list.sort(Comparator.comparingInt(GroupBean::getDisplayOrder));
        return list;
    }

    /**
     * The home with its devices and groups in display order, each room with its own, the group
     * members and what is shared; null for a home not put.
     */
    public HomeBean getHomeBean(long homeId) {
        HomeBean home = homes.get(homeId);
        if (home == null) {
            return null;
        }
        home.setDeviceList(devices(children(homeDevs, homeId)));
        List<GroupBean> groupList = groups(children(homeGroups, homeId));
        for (GroupBean group : groupList) {
            List<String> members = children(groupDevs, group.getId());
            if (!members.isEmpty()) {
                group.setDevIds(members);
            }
        }
        home.setGroupList(groupList);
        if (home.getRooms() != null) {
            for (RoomBean room : home.getRooms()) {
                List<DeviceBean> roomDevices = devices(children(roomDevs, room.getRoomId()));
                for (DeviceBean device : roomDevices) {
                    device.setRoomId(room.getRoomId());
                }
                room.setDeviceList(roomDevices);
                room.setGroupList(groups(children(roomGroups, room.getRoomId())));
            }
        }
        synchronized (sharedDevs) {
            home.setSharedDeviceList(devices(new ArrayList<>(sharedDevs)));
        }
        synchronized (sharedGroups) {
            home.setSharedGroupList(groups(new ArrayList<>(sharedGroups)));
        }
        return home;
    }

    /** 0 when no loaded home holds the device. */
    public long getHomeIdByDevId(String devId) {
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            if (home.getDeviceList() != null) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        return home.getHomeId();
                    }
                }
            }
        }
        return 0;
    }
}
