/*
 * Carries out the operations on one home, fixed by the id given to the constructor, through four
 * business objects, and keeps the shared HomeBean in ThingHomeDataManager in step with each change
 * the cloud accepts. getHomeDetail chains two loads, the home's lists and then its device-room
 * relation, builds a HomeBean, caches it only when no newer load of the same home is already
 * cached, and posts the answer to the main thread. getHomeLocalCache serves that cache or falls
 * back to the lists kept on the phone. Update and dismiss also notify ThingHomeManager, after the
 * caller's callback.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingRelationListDataBean;
import com.calverex.sdk.os.MeshBusiness;
import com.calverex.sdk.user.ThingUser;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.smart.android.base.ApiParams;

import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.smart.api.MicroContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One home. Its detail is the home batch (devices, groups, rooms, sort, products) and the
 * relation batch (which room holds which device), put together, cached in ThingHomeDataManager,
 * with the home's MQTT topic "m/ug/GID" subscribed.
 */
public class ThingHome implements IThingHome {
    /** Per home: the number of the newest detail load begun, and of the load whose answer is cached. */
    private static final Map<Long, long[]> LOADS = new HashMap<>();

    private final long homeId;
    private final HomeDataBusiness dataBusiness = new HomeDataBusiness();
    private final HomeBusiness homeBusiness = new HomeBusiness();
    private final RoomBusiness roomBusiness = new RoomBusiness();
    private final MeshBusiness meshBusiness = new MeshBusiness();
    /**
     * getHomeDetail posts its answers through this main-looper Handler; the other methods call
     * their callbacks straight from the business listener.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThingHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(final IThingHomeResultCallback callback) {
        ThingHomeManager.getInstance().follow(homeId);
        final long load;
        synchronized (LOADS) {
            // Takes the next load number for this home: slot 0 counts loads begun, slot 1 holds
            // the number of the load last cached. E.g. a first call on a new home creates {0, 0},
            // raises slot 0 to 1, and gets load 1.
            load = ++LOADS.computeIfAbsent(homeId, id -> new long[2])[0];
        }
        // The relation load starts only after the lists arrive, so the two run one after the
        // other; a failure of either ends the call with onError and caches nothing.
        dataBusiness.loadAllLists(homeId, new ResultCallback<ThingListDataBean>() {
            @Override
            public void onSuccess(final ThingListDataBean lists) {
                dataBusiness.loadRelation(homeId, new ResultCallback<ThingRelationListDataBean>() {
                    @Override
                    public void onSuccess(ThingRelationListDataBean relation) {
                        // The lists give the home, devices, groups and rooms; the relation's sort
                        // list places devices in rooms.
                        HomeBean home = toHomeBean(lists, relation.getDeviceSortResponseBeanList());
                        synchronized (LOADS) {
                            // An older load that ends after a newer one leaves the newer answer cached.
                            long[] loads = LOADS.get(homeId);
                            // E.g. loads 1 and 2 start and 2 answers first, setting slot 1 to 2;
                            // when 1 answers, 1 > 2 is false, so its home is neither cached nor
                            // saved, though its own callback below still gets it.
                            if (load > loads[1]) {
                                loads[1] = load;
                                ThingHomeDataManager.getInstance().putHome(home);
                                // The raw lists, not the built bean, are saved to the phone, and
                                // only by the load that passes the check, so the phone copy and
                                // the memory cache come from the same answer.
                                new HomeCacheModel(MicroContext.getApplication()).saveLocalCacheNoSecondary(homeId, lists);
                            }
                        }
                        // Posted to the main thread even when the check above skipped caching this
                        // load.
                        main.post(() -> callback.onSuccess(home));
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Relation failures are posted to the main thread with the business
                        // layer's code and message, as list failures are below.
                        main.post(() -> callback.onError(errorCode, errorMsg));
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                main.post(() -> callback.onError(errorCode, errorMsg));
            }
        });
    }

    /** Puts a home together from its lists; rooms list the devices that the sort list puts there. */
    HomeBean toHomeBean(ThingListDataBean lists, List<DeviceSortResponseBean> sort) {
        // The mapper gives the home fields and rooms, with empty device and group lists that are
        // set below.
        HomeResponseBean response = lists.getHomeResponseBean();
        HomeBean home = HomeBeanMapper.toHomeBean(response);
        // The home id is set to this object's id, whatever gid the answer carried.
        home.setHomeId(homeId);
        // Products by id, so each device gets its ProductBean; a device whose product is not in
        // the list gets null.
        Map<String, ProductBean> products = new HashMap<>();
        if (lists.getProductBeen() != null) {
            for (ProductBean product : lists.getProductBeen()) {
                products.put(product.getId(), product);
            }
        }
        Map<String, DeviceBean> devices = new HashMap<>();
        List<DeviceBean> deviceList = new ArrayList<>();
        for (DeviceRespBean resp : lists.getDeviceRespBeen()) {
            // Each device answer is copied into a DeviceBean by writing it to JSON and parsing it
            // back, so fields with the same JSON names carry over.
            DeviceBean device = JSON.parseObject(JSON.toJSONString(resp), DeviceBean.class);
            device.setProductBean(products.get(device.getProductId()));
            // A later device with the same devId replaces the earlier one in the map, while both
            // stay in deviceList.
            devices.put(device.getDevId(), device);
            deviceList.add(device);
        }
        // Display order comes from the lists' own sort entries; room placement below uses the
        // relation's sort list passed in.
        if (lists.getDeviceSortResponseBeans() != null) {
            List<String> order = new ArrayList<>();
            // Ids in ascending displayOrder; e.g. entries (B,2), (A,0), (C,1) give [A, C, B].
            lists.getDeviceSortResponseBeans().stream()
                    .sorted((a, b) -> Integer.compare(a.getDisplayOrder(), b.getDisplayOrder()))
                    .forEach(s -> order.add(s.getBizId()));
            // Each device ranks by its index in that order; devices absent from it rank
            // Integer.MAX_VALUE and go last, keeping their relative order because List.sort is
            // stable.
            deviceList.sort((a, b) -> Integer.compare(rank(order, a.getDevId()), rank(order, b.getDevId())));
        }
        home.setDeviceList(deviceList);
        List<GroupBean> groups = new ArrayList<>();
        for (GroupRespBean resp : lists.getGroupBeen()) {
            GroupBean group = JSON.parseObject(JSON.toJSONString(resp), GroupBean.class);
            // Each group gets this home's id.
            group.setHomeId(homeId);
            groups.add(group);
        }
        home.setGroupList(groups);
        // Mesh and SIG mesh lists are taken over as the lists carry them.
        home.setMeshList(lists.getMeshBeen());
        home.setSigMeshList(lists.getSigMeshBeen());
        // For each room, every sort entry is checked, and an entry places its device there when
        // its roomId string equals the room id as text, e.g. room 42 matches "42". The room lists
        // the same DeviceBean object as the home list, so its roomId shows there too; a null sort
        // list leaves every room without devices.
        for (RoomBean room : home.getRooms()) {
            for (DeviceSortResponseBean entry : sort == null ? new ArrayList<DeviceSortResponseBean>() : sort) {
                DeviceBean device = devices.get(entry.getBizId());
                if (device != null && String.valueOf(room.getRoomId()).equals(entry.getRoomId())) {
                    device.setRoomId(room.getRoomId());
                    room.getDeviceList().add(device);
                }
            }
        }
        return home;
    }

    private static int rank(List<String> order, String id) {
        int index = order.indexOf(id);
        // Absent ids get Integer.MAX_VALUE so they compare after every listed id.
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    @Override
    public void getHomeLocalCache(final IThingHomeResultCallback callback) {
        // A home already in ThingHomeDataManager is answered at once, on the caller's thread,
        // without reading the phone copy.
        HomeBean home = ThingHomeDataManager.getInstance().getHomeBean(homeId);
        if (home != null) {
            callback.onSuccess(home);
            return;
        }
        // Not loaded since the app started: the home's lists kept on the phone, parsed again.
        new HomeCacheModel(MicroContext.getApplication()).loadHomeDataFromLocal(homeId, new ResultCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean kept) {
                // A null result, or a kept home of another id, counts as not loaded; e.g. nothing
                // kept gives onError with "HOME_NOT_LOADED".
                if (kept == null || kept.getHomeId() != homeId) {
                    callback.onError("HOME_NOT_LOADED", "home " + homeId + " has not been loaded");
                } else {
                    // A home found on the phone goes into the memory cache, so the next call is
                    // answered from there.
                    ThingHomeDataManager.getInstance().putHome(kept);
                    callback.onSuccess(kept);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName, final IResultCallback callback) {
        homeBusiness.updateHome(homeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The cached bean's fields change only after the cloud accepts; with no cached
                // bean, only the callback and the notification follow.
                HomeBean home = ThingHomeDataManager.getInstance().getHomeBean(homeId);
                if (home != null) {
                    home.setName(name);
                    home.setLon(lon);
                    home.setLat(lat);
                    home.setGeoName(geoName);
                }
                // The caller hears of success before ThingHomeManager notifies the home's
                // listeners.
                callback.onSuccess();
                ThingHomeManager.getInstance().notifyInfoChanged(homeId);
            }
        });
    }

    @Override
    public void dismissHome(final IResultCallback callback) {
        homeBusiness.dismissHome(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The home leaves the memory cache, and its MQTT topic, "m/ug/" plus the id (e.g.
                // "m/ug/7" for home 7), is unsubscribed before the callback and the removal
                // notice.
                ThingHomeDataManager.getInstance().removeHome(homeId);
                ThingMqttServer.getInstance().unSubscribe("m/ug/" + homeId, null);
                callback.onSuccess();
                ThingHomeManager.getInstance().notifyRemoved(homeId);
            }
        });
    }

    @Override
    public void addRoom(String name, final IThingRoomResultCallback callback) {
        // Only the name is set; the room id comes from the cloud's answer, mapped by
        // HomeBeanMapper.toRoomBean.
        RoomBean room = new RoomBean();
        room.setName(name);
        roomBusiness.addRoom(room, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse response, RoomResponseBean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, RoomResponseBean result, String apiName) {
                RoomBean added = HomeBeanMapper.toRoomBean(result);
                HomeBean home = ThingHomeDataManager.getInstance().getHomeBean(homeId);
                // The new room is appended to the cached home when one is cached; its device and
                // group lists start empty, and the callback gets it either way.
                if (home != null && home.getRooms() != null) {
                    home.getRooms().add(added);
                }
                callback.onSuccess(added);
            }
        });
    }

    @Override
    public void removeRoom(final long roomId, final IResultCallback callback) {
        roomBusiness.dismissRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                HomeBean home = ThingHomeDataManager.getInstance().getHomeBean(homeId);
                if (home != null && home.getRooms() != null) {
                    // Removes the room with that id from the cached home; this code leaves the
                    // devices' roomId values unchanged.
                    home.getRooms().removeIf(room -> room.getRoomId() == roomId);
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void sortRoom(List<Long> roomIds, IResultCallback callback) {
        // ThingUser.resultOf turns the IResultCallback into a business listener; the cached rooms
        // are not reordered here.
        roomBusiness.sortRooms(roomIds, ThingUser.resultOf(callback));
    }

    @Override
    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        // Registered with ThingHomeManager under this home's id, the same id that
        // notifyInfoChanged and notifyRemoved use above.
        ThingHomeManager.getInstance().addStatusListener(homeId, listener);
    }

    @Override
    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
        ThingHomeManager.getInstance().removeStatusListener(homeId, listener);
    }

    @Override
    public HomeBean getHomeBean() {
        // Read from the shared cache on each call, so null until the home has been put there, e.g.
        // by getHomeDetail or getHomeLocalCache.
        return ThingHomeDataManager.getInstance().getHomeBean(homeId);
    }

    @Override
    public void createBlueMesh(String meshName, final IThingResultCallback<BlueMeshBean> callback) {
        meshBusiness.createMesh(homeId, meshName, new Business.ResultListener<BlueMeshBean>() {
            @Override
            public void onFailure(BusinessResponse response, BlueMeshBean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, BlueMeshBean result, String apiName) {
                // On success the new mesh is appended to the cached home's mesh list when a home
                // is cached; the callback gets the mesh either way.
                HomeBean home = getHomeBean();
                if (home != null) {
                    home.getMeshList().add(result);
                }
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void createSigMesh(final IThingResultCallback<SigMeshBean> callback) {
        meshBusiness.createSigMesh(homeId, new Business.ResultListener<SigMeshBean>() {
            @Override
            public void onFailure(BusinessResponse response, SigMeshBean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SigMeshBean result, String apiName) {
                // Same as for Bluetooth meshes: appended to the cached SIG mesh list when a home
                // is cached.
                HomeBean home = getHomeBean();
                if (home != null) {
                    home.getSigMeshList().add(result);
                }
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        // Binds the given devices to this home; the ids go as one JSON array, e.g. ["a1","b2"],
        // and the cached home is not changed here.
        ApiParams params = new ApiParams("thing.m.location.device.bind", "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        params.setSessionRequire(true);
        // Sent through homeBusiness's asyncRequestBoolean, so only success or failure comes back.
        homeBusiness.asyncRequestBoolean(params, ThingUser.resultOf(callback));
    }

    @Override
    public void onDestroy() {
        // Passes onDestroy on to each of the four business objects this home holds.
        dataBusiness.onDestroy();
        homeBusiness.onDestroy();
        roomBusiness.onDestroy();
        meshBusiness.onDestroy();
    }
}
