/*
 * Keeps one home's devices, groups, products, meshes, rooms and relations in memory caches and in
 * stored preferences, filling them either from network requests or from stored JSON. Network loads
 * run composed requests on an executor, and their results go through parseHomeDataCompat or
 * handleRequestResult. These push beans into the plugin caches, link ids in
 * ThingHomeRelationCacheManager and apply display order. Local loads read stored JSON on the
 * single-thread executor and hand it to a parser task. Results reach callers on the main thread
 * through the shared handler, where notifyCallback sends the secondary flag only to
 * ResultCallbackWithSecondary. The lock object keeps the read, edit and write of stored device and
 * product lists from interleaving.
 */
package com.calverex.sdk.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingRelationListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.SigMeshBean;
import logging.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HomeCacheModel extends BaseModel {
    public static final String TAG = "HomeCacheModel";

    /**
     * Key prefix for the current stored home data format, with the home id appended as text; for
     * example, home 42 is stored under "s_home_data_v142".
     */
    public static final String HOME_DATA_V1_KEY = "s_home_data_v1";

    /**
     * Prefix of the older stored format; readCachedHomeData deletes entries found under it instead
     * of reading them.
     */
    public static final String HOME_DATA_KEY = "s_home_data";

    /**
     * Single key holding a JSON array of HomeResponseBean for the cached homes; saveLocalCache
     * keeps at most one entry per gid when it rewrites the array.
     */
    public static final String HOME_LIST_KEY = "s_home_list";

    /**
     * MQTT topic prefix; subscribeAndLoadHome appends the home id, so home 42 subscribes to
     * "m/ug/42".
     */
    public static final String MQTT_TOPIC_PREFIX = "m/ug/";

    /**
     * Main-thread handler used to post callback runnables and to deliver delayed relation-update
     * messages, which carry the listener in obj with what 0.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages whose obj is any other type are still consumed by returning true, but they
            // do nothing.
            if (message.obj instanceof IThingHomeRelationUpdateListener) {
                ((IThingHomeRelationUpdateListener) message.obj).onRelationUpdate();
            }
            return true;
        }
    });

    public HomeCacheModel(Context context) {
        super(context);
    }

    /**
     * Monitor shared by parseHomeDataAsync, updateDeviceAndProductCache and removeDeviceFromCache,
     * so that those sections do not run at the same time.
     */
    public Object lock = new Object();
    /**
     * Network helper shared by every request this model builds; its measured durations feed
     * sendApiTimeLog, and onDestroy tears it down.
     */
    public final HomeDataBusiness homeBusiness = new HomeDataBusiness();

    /**
     * Static accessor that lets the callback classes in this package post onto this model's
     * main-thread handler.
     */
    public static Handler getHandler(HomeCacheModel model) {
        return model.handler;
    }

    /**
     * Bridge that HomeParseCallback, LocalHomeCallback and SecondaryHomeCallback use to reach
     * notifyCallback with a raw ResultCallback; the raw type is why the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    public static void notifyResultFor(HomeCacheModel model, ResultCallback callback, Object data,
                                       boolean isSecondarySuccess) {
        model.notifyCallback(callback, data, isSecondarySuccess);
    }

    /**
     * Subscribes to the home's MQTT topic only when the MQTT plugin is registered; without the
     * plugin the subscription is skipped and the network load still starts, with the result
     * wrapped in HomeDetailCallbackWrapper.
     */
    public void subscribeAndLoadHome(final long homeId, final ResultCallback<HomeBean> resultCallback) {
        IThingMqttPlugin plugin = PluginManager.service(IThingMqttPlugin.class);
        if (plugin != null) {
            plugin.getMqttServerInstance().subscribe(MQTT_TOPIC_PREFIX + homeId, null);
        }
        getHomeDetailInfoCompose(homeId, new HomeDetailCallbackWrapper(resultCallback));
    }

    /**
     * Runs synchronously on the calling thread under this model's monitor. It returns null when
     * nothing is stored under "s_home_detail" plus the home id, and otherwise builds the bean
     * through HomeDetailLoader.
     */
    public synchronized HomeBean getHomeDetailFromLocal(long homeId) {
        if (TextUtils.isEmpty(PreferencesUtil.getString("s_home_detail" + homeId, ""))) {
            return null;
        }
        return new HomeDetailLoader(homeId).loadHomeBean();
    }

    /**
     * Chooses between three local sources. With no stored detail it falls back to the v1 home data
     * JSON and parses it off-thread; if that is missing too it reports an empty HomeBean. With a
     * stored detail it runs LocalHomeDetailTask. Each path ends with the callback on the main
     * thread.
     */
    private void loadHomeDetail(final long homeId, final ResultCallback<HomeBean> callback) {
        if (TextUtils.isEmpty(PreferencesUtil.getString("s_home_detail" + homeId, ""))) {
            L.i(TAG, "getHomeDataFromLocal not local home");
            // readCachedHomeData may also delete the old-format entry as a side effect, so a later
            // call will not find it.
            String home = readCachedHomeData(homeId);
            if (!TextUtils.isEmpty(home)) {
                ThingListDataBean objFromCache = JSON.parseObject(home,
                        ThingListDataBean.class);
                // Passing false tells the parser that no secondary data accompanies this cached
                // list, which matches the false flag that HomeParseCallback reports.
                HomeDataParser parser = new HomeDataParser(
                        objFromCache, false,
                        new HomeParseCallback(this, callback)
                );
                parser.execute();
            } else {
                // The callback is posted to the main thread because this method runs on the
                // single-thread executor.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyEmptyHome(callback);
                    }
                });
            }
        } else {
            new LocalHomeDetailTask(
                    homeId, new LocalHomeCallback(this, callback)
            ).execute();
        }
    }

    /**
     * Nothing cached is reported as a success carrying an empty HomeBean rather than as a failure,
     * with the secondary flag set to false.
     */
    private void notifyEmptyHome(ResultCallback<HomeBean> callback) {
        notifyCallback(callback, new HomeBean(), false);
    }

    /**
     * Returns at once. The work runs on the executor's single thread, which also orders it against
     * the other cache tasks queued there, and synchronized only covers the queuing.
     */
    public synchronized void loadHomeDataFromLocal(final long homeId, final ResultCallback<HomeBean> callback) {
        L.d(TAG, "getHomeDataFromLocal ");
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                loadHomeDetail(homeId, callback);
            }
        });
    }

    /**
     * Returns the v1 string or null. For example, if only "s_home_data42" exists, it is removed
     * and null is returned, so the next call finds neither key.
     */
    public final String readCachedHomeData(long homeId) {
        String home = PreferencesUtil.getString(HOME_DATA_V1_KEY + homeId);
        if (!TextUtils.isEmpty(home)) {
            return home;
        } else if (!TextUtils.isEmpty(PreferencesUtil.getString(HOME_DATA_KEY + homeId))) {
            // drop the outdated cache format
            PreferencesUtil.remove(HOME_DATA_KEY + homeId);
            return null;
        } else {
            return null;
        }
    }

    /**
     * Overwrites any earlier value for this home; the caller must pass data that is already
     * serialised.
     */
    public final void saveCachedHomeData(long homeId, String data) {
        PreferencesUtil.set(HOME_DATA_V1_KEY + homeId, data);
    }

    /**
     * A null secondary list makes saveSecondaryListCompat log a warning and store nothing beyond
     * the list data.
     */
    public final void saveLocalCacheNoSecondary(long homeId, ThingListDataBean data) {
        saveLocalCache(homeId, data, null);
    }

    /**
     * Pushes three secondary lists into their caches: product refs and standard configs go to the
     * device plugin, and biz props go to DeviceBizPropMemoryCache keyed by home. The two plugin
     * lists are stored only when they are ArrayList instances, because the plugin methods take
     * ArrayList. Any exception is logged so the caller continues.
     */
    public void saveSecondaryListCompat(long homeId, @Nullable ThingSecondaryListDataBean secondaryListData) {
        if (secondaryListData != null) {
            try {
                // productRefBeans
                if (secondaryListData.getProductRefBeans() instanceof ArrayList) {
                    IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
                    if (plugin != null) {
                        plugin.getThingSmartDeviceInstance().putProductRefList(
                                (ArrayList<ProductRefBean>) secondaryListData.getProductRefBeans());
                    }
                }

                // deviceBizPropBeans
                DeviceBizPropMemoryCache.getInstance().putBeans(homeId, secondaryListData.getDeviceBizPropBeans());

                // standardProductConfigs
                if (secondaryListData.getProductStandardConfigs() instanceof ArrayList) {
                    IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
                    if (plugin != null) {
                        plugin.getThingSmartDeviceInstance().putStandardProductConfig(
                                (ArrayList<ProductStandardConfig>) secondaryListData.getProductStandardConfigs());
                    }
                }
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        } else {
            L.w(TAG, "saveHomeDataToLocalCompat, ThingSecondaryListDataBean is null.");
        }
    }

    /**
     * Rewrites the home list, then the per-home JSON, then the secondary caches. For the home list
     * it drops the entry with the same gid and appends the new one; for example, stored [A(gid 1),
     * B(gid 2)] updated with A' gives [B, A']. Exceptions are printed and swallowed, so a failure
     * leaves the later steps unwritten.
     */
    public void saveLocalCache(long homeId, ThingListDataBean data, @Nullable ThingSecondaryListDataBean secondaryListData) {
        try {
            L.d(TAG, "saveLocalCache Success");

            String localCacheList = PreferencesUtil.getString(HOME_LIST_KEY);
            List<HomeResponseBean> localCacheListDetail = new ArrayList<>();

            if (!TextUtils.isEmpty(localCacheList)) {
                List<HomeResponseBean> temp = JSON.parseArray(localCacheList, HomeResponseBean.class);
                for (HomeResponseBean bean : temp) {
                    if (bean.getGid() == data.getHomeResponseBean().getGid()) {
                        // The removal inside the for-each is followed at once by break, so the
                        // loop never steps over the changed list.
                        temp.remove(bean);
                        break;
                    }
                }
                temp.add(data.getHomeResponseBean());
                PreferencesUtil.set(HOME_LIST_KEY,
                        JSON.toJSONString(
                                temp,
                                new SerializerFeature[]{
                                        SerializerFeature.DisableCircularReferenceDetect
                                }
                        )
                );
            } else {
                // No stored list yet, so a fresh one-element array is written.
                localCacheListDetail.add(data.getHomeResponseBean());
                PreferencesUtil.set(HOME_LIST_KEY,
                        JSON.toJSONString(
                                localCacheListDetail,
                                new SerializerFeature[]{
                                        SerializerFeature.DisableCircularReferenceDetect
                                }
                        )
                );
            }
            L.d(TAG, "saveLocalCache Success 0");
            // The whole ThingListDataBean is stored under the v1 key; this is the string
            // readCachedHomeData and updateDeviceAndProductList later read back.
            saveCachedHomeData(homeId, JSON.toJSONString(data, new SerializerFeature[]{
                    SerializerFeature.DisableCircularReferenceDetect
            }));
            L.d(TAG, "saveLocalCache Success 1");
            saveSecondaryListCompat(homeId, secondaryListData);
            L.d(TAG, "saveLocalCache Success 2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composes the device list, secondary list and local device list requests into one task. The
     * latch count of 3 is one per request added below, so changing the request set means changing
     * that count as well.
     */
    public final void getHomeDetailInfoCompose(final long homeId, final ResultCallback<HomeBean> callback) {
        HomeDetailInfoRequest devRequest = new HomeDetailInfoRequest(this.homeBusiness, homeId);
        SecondaryHomeDetailInfoRequest secondaryDeviceRequest =
                new SecondaryHomeDetailInfoRequest(this.homeBusiness, homeId);
        LocalDeviceListRequest productRequst = new LocalDeviceListRequest(this.homeBusiness, homeId);
        HomeDetailInfoComposeRequest.HomeDetailInfoBuilder builder =
                new HomeDetailInfoComposeRequest.HomeDetailInfoBuilder(new CountDownLatch(3));
        HomeDetailInfoComposeRequest homeDetailInfoCompose = builder.addRequest(devRequest).addRequest(secondaryDeviceRequest).addRequest(productRequst).build(homeId);

        homeDetailInfoCompose.setPanelListener(this);
        // Start time for the total duration that sendApiTimeLog reports.
        final long currentTimeMillis = System.currentTimeMillis();
        homeDetailInfoCompose.setHomeCallback(new ResultCallbackWithSecondary<HomeBean>() {
            @Override
            public void onResult(HomeBean result, boolean isSecondarySuccess) {
                com.huawei.hms.adapter.CacheAndLogHelper.logInfoFlag("getHomeDetailInfoCompose#onSuccess, isSecondarySuccess: ", TAG, isSecondarySuccess);
                if (callback != null) {
                    notifyCallback(
                            callback, result, isSecondarySuccess
                    );
                    sendApiTimeLog(
                            homeId, homeBusiness.getListRequestDuration(),
                            homeBusiness.getRequestDuration(),
                            (System.currentTimeMillis() - currentTimeMillis)
                    );
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                com.huawei.hms.adapter.CacheAndLogHelper.logError("getHomeDetailInfoCompose#onFailure, errCode: ", errorCode, ", errMsg: ", errorMsg, TAG);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
        // Runs the composed task on the executor through its discard-oldest submission.
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(homeDetailInfoCompose);
    }

    /**
     * Same pattern as getHomeDetailInfoCompose, with two requests and a latch count of 2. The
     * result is a Boolean and no timing event is sent.
     */
    public void refreshHomeDeviceList(final long homeId, final ResultCallback<Boolean> callback) {
        HomeDetailInfoRequest deviceRequest = new HomeDetailInfoRequest(this.homeBusiness, homeId);
        SecondaryHomeDetailInfoRequest secondaryDeviceRequest =
                new SecondaryHomeDetailInfoRequest(this.homeBusiness, homeId);
        DeviceListComposeRequest reFreshDeviceListCompose = new DeviceListComposeRequest.Builder(
                new CountDownLatch(2))
                .addRequest(deviceRequest)
                .addRequest(secondaryDeviceRequest)
                .build(homeId);
        reFreshDeviceListCompose.setPanelListener(this);
        reFreshDeviceListCompose.setHomeCallback(new ResultCallbackWithSecondary<Boolean>() {
            @Override
            public void onResult(Boolean result, boolean isSecondarySuccess) {
                com.huawei.hms.adapter.CacheAndLogHelper.logInfoFlag("reFreshHomeDeviceListCompose#onSuccess, isSecondarySuccess: ", TAG, isSecondarySuccess);
                // notifyCallback itself ignores a null callback, so no null check is needed here,
                // unlike in onFailure.
                notifyCallback(
                        callback, result, isSecondarySuccess
                );
            }

            @Override
            public void onFailure(String errorCode, String errMsg) {
                com.huawei.hms.adapter.CacheAndLogHelper.logError("reFreshHomeDeviceListCompose#onFailure, errCode: ", errorCode, ", errMsg: ", errMsg, TAG);
                if (callback != null) {
                    callback.onFailure(errorCode, errMsg);
                }
            }
        });
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(reFreshDeviceListCompose);
    }

    /**
     * Starts HomeDataParser with a flag set to whether secondary data exists, and
     * SecondaryHomeCallback reports that same flag. The lock is held while the task is created and
     * execute is called.
     */
    public void parseHomeDataAsync(ThingListDataBean thingListData,
                                   @Nullable ThingSecondaryListDataBean secondaryListData,
                                   ResultCallback<HomeBean> callback) {
        synchronized (lock) {
            new HomeDataParser(thingListData, secondaryListData != null,
                    new SecondaryHomeCallback(this, callback, secondaryListData)).execute();
        }
    }

    /**
     * Main parse path. Products and devices enter the plugin caches first, then the home bean and
     * rooms, then relations, then display order, which looks beans up in those caches. Finally the
     * home bean is read back from the relation cache. Only whether secondaryListData is null is
     * used here. Any exception leaves homeBean null, and the callback then gets onFailure on the
     * main thread.
     */
    public void parseHomeDataCompat(ThingListDataBean thingListData,
                                    @Nullable ThingSecondaryListDataBean secondaryListData,
                                    final ResultCallback<HomeBean> callback) {
        final boolean isSecondaryRequestSuccess = secondaryListData != null;
        L.i(TAG, "isSecondaryRequestSuccess: " + isSecondaryRequestSuccess);
        long start = System.currentTimeMillis();
        HomeBean homeBean = null;
        try {
            IThingDevicePlugin pluginInstance = PluginManager.service(IThingDevicePlugin.class);
            IThingGroupPlugin groupInstance = PluginManager.service(IThingGroupPlugin.class);
            IThingBlueMeshPlugin meshInstance = PluginManager.service(IThingBlueMeshPlugin.class);
            IThingBlePlugin bleInstance = PluginManager.service(IThingBlePlugin.class);
            // Each list step is skipped when its list or the plugin it needs is missing; the
            // remaining steps still run.
            if (thingListData.getProductBeen() != null && pluginInstance != null) {
                pluginInstance.getThingSmartDeviceInstance().addProductList(thingListData.getProductBeen());
            }
            L.i(TAG, "parseHomeDataCompat 1: " + (System.currentTimeMillis() - start));
            // Shared devices are flagged as shared and, when secondary data came back, filled with
            // biz props, product ref and standard config before being cached.
            if (thingListData.getDeviceRespShareList() != null && thingListData.getDeviceRespShareList().size() > 0 && pluginInstance != null) {
                for (DeviceRespBean deviceRespBean : thingListData.getDeviceRespShareList()) {
                    deviceRespBean.setIsShare(true);
                    if (isSecondaryRequestSuccess) {
                        L.i(TAG, "parseHomeDataCompat 2: " + (System.currentTimeMillis() - start));
                        HomeCacheModel.fillDeviceInfo(deviceRespBean);
                        L.i(TAG, "parseHomeDataCompat 3: " + (System.currentTimeMillis() - start));
                    }
                }
                pluginInstance.getThingSmartDeviceInstance().addDevList(thingListData.getDeviceRespShareList());
            }
            L.i(TAG, "parseHomeDataCompat 4: " + (System.currentTimeMillis() - start));
            // Shared groups are flagged before caching, so they can be told apart from the group
            // list added below, which is cached without the flag.
            if (thingListData.getGroupRespShareList() != null && thingListData.getGroupRespShareList().size() > 0 && groupInstance != null) {
                for (GroupRespBean groupRespBean : thingListData.getGroupRespShareList()) {
                    groupRespBean.setShare(true);
                }
                groupInstance.getGroupCacheInstance().addGroupList(thingListData.getGroupRespShareList());
            }
            L.i(TAG, "parseHomeDataCompat 5: " + (System.currentTimeMillis() - start));
            // Owned devices are filled the same way as shared ones, again only when secondary data
            // came back.
            if (thingListData.getDeviceRespBeen() != null && pluginInstance != null) {
                if (isSecondaryRequestSuccess) {
                    for (DeviceRespBean deviceRespBean2 : thingListData.getDeviceRespBeen()) {
                        HomeCacheModel.fillDeviceInfo(deviceRespBean2);
                    }
                }
                L.i(TAG, "parseHomeDataCompat 5-6 1: " + (System.currentTimeMillis() - start));
                pluginInstance.getThingSmartDeviceInstance().addDevList(thingListData.getDeviceRespBeen());
                L.i(TAG, "parseHomeDataCompat 5-6 2: " + (System.currentTimeMillis() - start));
            }
            L.i(TAG, "parseHomeDataCompat 6: " + (System.currentTimeMillis() - start));
            if (thingListData.getGroupBeen() != null && groupInstance != null) {
                L.i(TAG, "parseHomeDataCompat 6-7 2: " + (System.currentTimeMillis() - start));
                groupInstance.getGroupCacheInstance().addGroupList(thingListData.getGroupBeen());
                L.i(TAG, "parseHomeDataCompat 6-7 3: " + (System.currentTimeMillis() - start));
            }
            L.i(TAG, "parseHomeDataCompat 7: " + (System.currentTimeMillis() - start));
            if (thingListData.getMeshBeen() != null && meshInstance != null) {
                meshInstance.getMeshInstance().updateBuleMesh(thingListData.getMeshBeen());
            }
            L.i(TAG, "parseHomeDataCompat 8: " + (System.currentTimeMillis() - start));
            if (thingListData.getSigMeshBeen() != null && meshInstance != null) {
                meshInstance.getSigMeshInstance().updateSigMesh(thingListData.getSigMeshBeen());
            }
            L.i(TAG, "parseHomeDataCompat 9: " + (System.currentTimeMillis() - start));
            if (thingListData.getBleMeshBeen() != null && bleInstance != null) {
                bleInstance.getBleMeshManager().updateBleMeshBean(thingListData.getBleMeshBeen());
            }
            if (thingListData.getBeacons() != null && bleInstance != null) {
                bleInstance.getThingBeaconManager().updateBeaconMesh(thingListData.getBeacons());
            }
            L.i(TAG, "parseHomeDataCompat 10: " + (System.currentTimeMillis() - start));
            // The mapped home bean seeds the room cache and the relation cache, and its home id
            // keys every relation step below.
            HomeBean homeBeanLocal = HomeBeanMapper.toHomeBean(thingListData.getHomeResponseBean());
            L.i(TAG, "parseHomeDataCompat 11: " + (System.currentTimeMillis() - start));
            RoomCacheManager.getInstance().putRooms(homeBeanLocal.getRooms());
            L.i(TAG, "parseHomeDataCompat 11-2: " + (System.currentTimeMillis() - start));
            ThingHomeRelationCacheManager.getInstance().putHomeBean(homeBeanLocal);
            L.i(TAG, "parseHomeDataCompat 12: " + (System.currentTimeMillis() - start));
            // Links meshes, devices, shares and groups to the home; the gateway lookup inside
            // reads the device cache filled above.
            parseDevAndGroupRelation(homeBeanLocal.getHomeId(), thingListData);
            L.i(TAG, "parseHomeDataCompat 13: " + (System.currentTimeMillis() - start));
            // Rooms are linked here only without secondary data. Otherwise they enter the relation
            // cache only through the location entries of a non-empty relation string.
            if (!isSecondaryRequestSuccess) {
                addRoomsToHome(homeBeanLocal.getHomeId(), homeBeanLocal.getRooms());
            }
            L.i(TAG, "parseHomeDataCompat 14: " + (System.currentTimeMillis() - start));
            // A malformed relation string is caught here, so the home bean is still returned
            // without those links.
            if (!TextUtils.isEmpty(thingListData.getRelation())) {
                try {
                    parseRelation(thingListData.getRelation(), homeBeanLocal.getHomeId(), thingListData);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            L.d(TAG, "homeBean parseSortList ");
            L.i(TAG, "parseHomeDataCompat 15: " + (System.currentTimeMillis() - start));
            // Runs after devices and groups are cached, because it sets orders on the cached beans
            // it finds by id.
            applyDisplayOrder(thingListData);
            L.i(TAG, "parseHomeDataCompat 16: " + (System.currentTimeMillis() - start));
            // Read back from the relation cache by home id instead of returning homeBeanLocal.
            homeBean = ThingHomeRelationCacheManager.getInstance().getHomeBean(homeBeanLocal.getHomeId());
            L.d(TAG, "homeBean1 getHomeBean");
            L.i(TAG, "parseHomeDataCompat 17: " + (System.currentTimeMillis() - start));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        final HomeBean homeBean3 = homeBean;

        // Delivery happens on the main thread. A null bean becomes onFailure with a fixed code and
        // message, and a null callback gets nothing.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (homeBean3 != null) {
                    L.d(TAG, "finalHomeBean getDeviceList: ");
                    HomeCacheModel.this.notifyCallback(callback, homeBean3, isSecondaryRequestSuccess);
                } else if (callback != null) {
                    callback.onFailure("1203430", "get home failure");
                }
            }
        });
    }

    /**
     * Parses with no secondary data, so devices are not filled, rooms are linked directly and the
     * callback reports false.
     */
    public final void parseHomeDataWithoutSecondary(ThingListDataBean thingListData, ResultCallback<HomeBean> callback) {
        parseHomeDataCompat(thingListData, null, callback);
    }

    /**
     * Lighter refresh path. Only products and devices are cached and display order applied, with
     * no home bean, groups or relations. Unlike parseHomeDataCompat, devices are filled whether or
     * not secondary data came back. A null list result is reported through notifyDataError on the
     * main thread.
     */
    public void handleRequestResult(ThingListDataBean listResult,
                                    @Nullable ThingSecondaryListDataBean secondaryDataList,
                                    final ResultCallback<Boolean> callback) {
        final boolean isSecondaryRequestSuccess = secondaryDataList != null;
        com.huawei.hms.adapter.CacheAndLogHelper.logInfoFlag("isSecondaryRequestSuccess: ", TAG, isSecondaryRequestSuccess);

        if (listResult == null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataError(callback);
                }
            });
            return;
        }
        IThingDevicePlugin pluginInstance = PluginManager.service(IThingDevicePlugin.class);
        if (listResult.getProductBeen() != null && pluginInstance != null) {
            pluginInstance.getThingSmartDeviceInstance().addProductList(listResult.getProductBeen());
        }
        if (listResult.getDeviceRespBeen() != null && pluginInstance != null) {
            for (DeviceRespBean deviceRespBean : listResult.getDeviceRespBeen()) {
                HomeCacheModel.fillDeviceInfo(deviceRespBean);
            }
            pluginInstance.getThingSmartDeviceInstance().addDevList(listResult.getDeviceRespBeen());
        }
        // Applied even when the device plugin is missing; it only updates beans that the home and
        // group plugins can find.
        applyDisplayOrder(listResult);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Success carries Boolean.TRUE plus the secondary flag computed from the
                // argument's nullness.
                notifyRequestSuccess(callback, isSecondaryRequestSuccess);
            }
        });
    }

    private void notifyRequestSuccess(ResultCallback<Boolean> callback, boolean isSecondarySuccess) {
        notifyCallback(callback, Boolean.TRUE, isSecondarySuccess);
    }

    /**
     * Returns quietly for a null callback. A ResultCallbackWithSecondary receives the flag through
     * deliverResult, while any other ResultCallback gets only onSuccess and the flag is dropped.
     */
    public final <T> void notifyCallback(ResultCallback<T> callback, T data, boolean isSecondarySuccess) {
        if (callback == null) {
            return;
        }
        if (callback instanceof ResultCallbackWithSecondary) {
            ((ResultCallbackWithSecondary<T>) callback).deliverResult(data,
                    isSecondarySuccess
            );
            return;
        }
        callback.onSuccess(data);
    }

    /**
     * Overwrites the biz prop, product ref and standard config on the bean with whatever the cache
     * lookups return, by device id and product id. Without the device plugin the bean is left
     * untouched, including its biz prop.
     */
    public static void fillDeviceInfo(DeviceRespBean devResp) {
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance != null) {
            devResp.setDeviceBizPropBean(
                    DeviceBizPropMemoryCache.getInstance().findBeanByDevId(devResp.getDevId())
            );
            devResp.setProductRefBean(instance.getThingSmartDeviceInstance().getProductRefBean(devResp.getProductId()));
            devResp.setProductStandardConfig(instance.getThingSmartDeviceInstance().getStandardProductConfig(devResp.getProductId()));
        }
    }

    /**
     * Static, so the runnables posted in handleRequestResult can call it; it sends a fixed error
     * code and message.
     */
    public static void notifyDataError(ResultCallback callback) {
        if (callback != null) {
            callback.onFailure("10011", "data is error");
        }
    }

    /**
     * Parses relation JSON whose top-level keys are BizParentTypeEnum type values as strings.
     * Location entries link rooms to the home, and mesh entries link groups to meshes. Room
     * entries set group localIds and device display order, and home-level group entries link
     * groups to the home and devices to groups. Example: a room entry with children {DEVICE key:
     * [{"id":"d1","displayOrder":2}]} sets the cached d1's display order to 2.
     */
    public final void parseRelation(String relation, long homeId, ThingListDataBean data) {
        IThingGroupPlugin iGroupPlugin = PluginManager.service(IThingGroupPlugin.class);

        JSONObject relationBean = JSON.parseObject(relation);

        JSONArray homeLocation = relationBean.getJSONArray(String.valueOf(BizParentTypeEnum.LOCATION.getType()));

        addRoomsFromLocations(homeId, homeLocation);

        JSONArray meshes = relationBean.getJSONArray(String.valueOf(BizParentTypeEnum.MESH.getType()));

        addGroupsToMesh(meshes);


        JSONArray rooms = relationBean.getJSONArray(String.valueOf(BizParentTypeEnum.ROOM.getType()));

        if (null != rooms) {
            JSONObject[] roomObjs = rooms.toArray(new JSONObject[]{});
            for (JSONObject roomObj : roomObjs) {
                // Room entries without an id are skipped entirely.
                Long roomId = roomObj.getLong("id");
                if (null != roomId) {
                    JSONObject children = roomObj.getJSONObject("children");

                    JSONArray jsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
                    // Group localIds under a room are copied only when the list data carries a
                    // group list; an entry with no localId keeps the cached group's current value.
                    if (jsonArray != null && data.getGroupBeen() != null) {
                        JSONObject[] groups = jsonArray.toArray(new JSONObject[0]);
                        for (JSONObject groupIdObj : groups) {
                            Long groupId = groupIdObj.getLong("id");

                            if (iGroupPlugin != null) {
                                GroupRespBean groupRespBean = iGroupPlugin.getGroupCacheInstance().getGroupRespBean(groupId);
                                if (groupRespBean != null) {
                                    if (groupIdObj.getString("localId") != null) {
                                        groupRespBean.setLocalId(groupIdObj.getString("localId"));
                                    }
                                }
                            }
                        }
                    }

                    // Copies the display order of each device listed under this room onto the
                    // cached device beans.
                    updateDeviceDisplayOrder(roomId, children);
                }
            }
        }

        // Group entries at the top level of the relation, as opposed to the ones nested under
        // rooms.
        JSONArray groupsInHome = relationBean.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
        if (null != groupsInHome) {
            JSONObject[] groupsInHomeObjs = groupsInHome.toArray(new JSONObject[]{});
            for (JSONObject groupObj : groupsInHomeObjs
            ) {
                Long groupId = groupObj.getLong("id");
                if (null != groupId) {
                    JSONObject children = groupObj.getJSONObject("children");
                    // Each home-level group id is linked to the home even without the group
                    // plugin, but its device links need that plugin.
                    ThingHomeRelationCacheManager.getInstance().addGroupToHome(homeId, groupId);
                    if (iGroupPlugin != null) {
                        GroupRespBean groupRespBean = iGroupPlugin.getGroupCacheInstance().getGroupRespBean(groupId);
                        if (groupRespBean != null) {
                            if (groupObj.getString("localId") != null) {
                                groupRespBean.setLocalId(groupObj.getString("localId"));
                            }
                        }
                        addDevicesToGroup(groupId, children);
                    }
                }
            }
        }
    }

    /**
     * Queues a replace-or-append of one device and one product into the stored per-home lists. A
     * stored device with the same devId is removed together with its biz prop memory entry before
     * the new bean is appended. A list that is not stored yet is not created. It runs under the
     * lock on the single-thread executor.
     */
    public void updateDeviceAndProductCache(final long homeId,
                                            final DeviceRespBean deviceRespBean,
                                            final ProductBean productBean) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        //更新  device缓存数据
                        String mstrHomeDevList = PreferencesUtil.getString(
                                "s_home_data_devlist" + homeId,
                                ""
                        );
                        String devId;
                        // An empty or missing device list is left alone, so the new device is not
                        // stored under this key.
                        if (!TextUtils.isEmpty(mstrHomeDevList)) {
                            List<DeviceRespBean> oldDeviceBeenList = JSON.parseArray(mstrHomeDevList, DeviceRespBean.class);
                            for (Iterator<DeviceRespBean> iterator = oldDeviceBeenList.iterator(); iterator.hasNext(); ) {
                                DeviceRespBean deviceBean = iterator.next();
                                devId = deviceRespBean.getDevId();
                                if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                                    L.d(TAG, "delete device cache form local: " + devId);
                                    iterator.remove();
                                    L.d(TAG, "delete device biz prop cache form local: " + devId);
                                    DeviceBizPropMemoryCache.getInstance().removeBean(homeId, devId);
                                    break;
                                }
                            }
                            // Appended after the removal, so the device moves to the end; for
                            // example, [d1, d2, d3] updated with d2' becomes [d1, d3, d2'].
                            oldDeviceBeenList.add(deviceRespBean);
                            PreferencesUtil.set(
                                    "s_home_data_devlist" + homeId,
                                    JSON.toJSONString(oldDeviceBeenList,
                                            new SerializerFeature[]{
                                                    SerializerFeature.DisableCircularReferenceDetect})
                            );
                        }

                        //更新  product缓存数据
                        String mstrHomeProductList = PreferencesUtil.getString(
                                "s_home_data_product_list" + homeId,
                                ""
                        );
                        if (!TextUtils.isEmpty(mstrHomeProductList)) {
                            List<ProductBean> oldProductBeenList = JSON.parseArray(
                                    mstrHomeProductList, ProductBean.class);
                            for (Iterator<ProductBean> iterator2 = oldProductBeenList.iterator(); iterator2.hasNext(); ) {
                                ProductBean productBeen = iterator2.next();
                                String productId = productBean.getId();
                                // Only the first stored product with a matching id is removed
                                // before the new one is appended.
                                if (TextUtils.equals(productBeen.getId(), productId)) {
                                    L.d(TAG, "delete Product cache form local: " + productId);
                                    iterator2.remove();
                                    break;
                                }
                            }
                            oldProductBeenList.add(productBean);
                            PreferencesUtil.set(
                                    "s_home_data_product_list" + homeId,
                                    JSON.toJSONString(oldProductBeenList,
                                            new SerializerFeature[]{
                                                    SerializerFeature.DisableCircularReferenceDetect})
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges into the v1 home data. Each cached device or product whose id matches an incoming one
     * is dropped, all incoming items are appended, and everything is saved through
     * saveLocalCacheNoSecondary, which also refreshes the home list entry. It takes no lock;
     * ordering comes from the single-thread executor. Without v1 data nothing happens.
     */
    public void updateDeviceAndProductList(final long homeId,
                                           final List<DeviceRespBean> deviceRespBeanList,
                                           final List<ProductBean> productBeanList) {
        ThingExecutor.getInstance().executeSingleThread(
                new Runnable() {
                    @Override
                    public void run() {
                        String strHomeCacheData =
                                HomeCacheModel.this.readCachedHomeData(homeId);
                        if (!TextUtils.isEmpty(strHomeCacheData)) {
                            // The full cached JSON is logged only when logging is turned on.
                            if (L.getLogStatus()) {
                                DebugLogger.logConcat("cache data: ", strHomeCacheData, TAG);
                            }
                            ThingListDataBean thingListDataBean = JSON.parseObject(
                                    strHomeCacheData, ThingListDataBean.class);
                            List toDelDeviceList = null;
                            List toDelProductList = null;
                            // Every cached device with a matching id is marked for removal, and an
                            // incoming device that replaces one is filled from the memory caches
                            // when any of its three fields is missing.
                            for (DeviceRespBean dev2 : deviceRespBeanList) {
                                boolean isDel = false;
                                for (DeviceRespBean dev1 : thingListDataBean.getDeviceRespBeen()) {
                                    if (TextUtils.equals(dev1.getDevId(), dev2.getDevId())) {
                                        if (toDelDeviceList == null) {
                                            toDelDeviceList = new ArrayList();
                                        }
                                        toDelDeviceList.add(dev1);
                                        isDel = true;
                                    }
                                }
                                if (isDel) {
                                    if (HomeCacheModel.isDeviceInfoIncomplete(dev2)) {
                                        HomeCacheModel.fillDeviceInfo(dev2);
                                    }
                                }
                            }
                            if (toDelDeviceList != null) {
                                thingListDataBean.getDeviceRespBeen().removeAll(toDelDeviceList);
                            }
                            // All incoming devices are appended, including ones that were not
                            // cached before.
                            thingListDataBean.getDeviceRespBeen().addAll(deviceRespBeanList);

                            // Products are matched by id the same way, and every cached match is
                            // removed before the incoming list is appended.
                            for (ProductBean product2 : productBeanList) {
                                for (ProductBean product1 : thingListDataBean.getProductBeen()) {
                                    if (TextUtils.equals(product1.getId(), product2.getId())) {
                                        if (toDelProductList == null) {
                                            toDelProductList = new ArrayList();
                                        }
                                        toDelProductList.add(product1);
                                    }
                                }
                            }

                            if (toDelProductList != null) {
                                thingListDataBean.getProductBeen().removeAll(toDelProductList);
                            }
                            thingListDataBean.getProductBeen().addAll(productBeanList);
                            saveLocalCacheNoSecondary(homeId, thingListDataBean);
                        }
                    }
                }
        );
    }

    /**
     * Removes the first stored device with this id, plus its biz prop memory entry, under the lock
     * on the single-thread executor. The list is rewritten even when nothing matched, and a
     * missing list is left alone.
     */
    public void removeDeviceFromCache(final long homeId, final String devId) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        //更新  device缓存数据
                        String mstrHomeDevList = PreferencesUtil.getString(
                                "s_home_data_devlist" + homeId,
                                ""
                        );
                        if (!TextUtils.isEmpty(mstrHomeDevList)) {
                            List<DeviceRespBean> oldDeviceBeenList = JSON.parseArray(mstrHomeDevList, DeviceRespBean.class);
                            String str = devId;
                            for (Iterator<DeviceRespBean> iterator = oldDeviceBeenList.iterator(); iterator.hasNext(); ) {
                                DeviceRespBean deviceBean = iterator.next();
                                if (TextUtils.equals(deviceBean.getDevId(), str)) {
                                    L.d(TAG, "delete device cache form local: " + str);
                                    iterator.remove();
                                    L.d(TAG, "delete device biz prop cache form local: " + str);
                                    DeviceBizPropMemoryCache.getInstance().removeBean(homeId, str);
                                    break;
                                }
                            }

                            PreferencesUtil.set(
                                    "s_home_data_devlist" + homeId,
                                    JSON.toJSONString(oldDeviceBeenList,
                                            new SerializerFeature[]{
                                                    SerializerFeature.DisableCircularReferenceDetect})
                            );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, "delete device err: ");
                }
            }
        });
    }

    /**
     * Links ids in the relation cache. Bluetooth and SIG meshes go to the home, devices go to the
     * home and their mesh, shared devices and groups go to the personal share node, and owned
     * groups go to the home. The share entries are reset before the share lists are added again.
     */
    public final void parseDevAndGroupRelation(
            long homeId, ThingListDataBean data) {
        long startTime = System.currentTimeMillis();
        if (data.getMeshBeen() != null && data.getMeshBeen().size() > 0) {
            for (BlueMeshBean bean : data.getMeshBeen()) {
                ThingHomeRelationCacheManager.getInstance().addMeshToHome(
                        homeId, bean.getMeshId()
                );
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 1: " + (System.currentTimeMillis() - startTime));
        if (data.getSigMeshBeen() != null && data.getSigMeshBeen().size() > 0) {
            for (SigMeshBean bean : data.getSigMeshBeen()) {
                ThingHomeRelationCacheManager.getInstance().addMeshToHome(
                        homeId, bean.getMeshId()
                );
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 2: " + (System.currentTimeMillis() - startTime));
        IThingHomePlugin coreService = PluginManager.service(IThingHomePlugin.class);

        if (data.getDeviceRespBeen() != null && data.getDeviceRespBeen().size() > 0) {
            for (DeviceRespBean deviceRespBean : data.getDeviceRespBeen()) {

                ThingHomeRelationCacheManager.getInstance().addDevToHome(
                        homeId, deviceRespBean.getDevId()
                );
                // A device with a mesh id is linked to that mesh. If the mesh id is also a cached
                // device with its own mesh id, the device is linked there too; for example, d1
                // with meshId g1, where cached g1 has meshId m1, is linked to both g1 and m1.
                if (!TextUtils.isEmpty(deviceRespBean.getMeshId())) {
                    ThingHomeRelationCacheManager.getInstance().addDevToMesh(
                            deviceRespBean.getMeshId(), deviceRespBean.getDevId()
                    );
                    if (coreService != null) {
                        DeviceRespBean bean = coreService.getDataInstance().getDevRespBean(deviceRespBean.getMeshId());
                        if (bean != null && !TextUtils.isEmpty(bean.getMeshId())) {
                            //网关
                            ThingHomeRelationCacheManager.getInstance().addDevToMesh(
                                    bean.getMeshId(), deviceRespBean.getDevId()
                            );
                        }
                    }
                }
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 3: " + (System.currentTimeMillis() - startTime));

        // Resets the share entries before the current share lists are added again.
        ThingHomeRelationCacheManager.getInstance().resetShareNode();
        if (data.getDeviceRespShareList() != null && data.getDeviceRespShareList().size() > 0) {
            for (DeviceRespBean deviceRespBean : data.getDeviceRespShareList()) {
                ThingHomeRelationCacheManager.getInstance().addShareDevToPersonal(
                        deviceRespBean.getDevId()
                );
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 4: " + (System.currentTimeMillis() - startTime));
        if (data.getGroupRespShareList() != null && data.getGroupRespShareList().size() > 0) {
            for (GroupRespBean groupRespBean : data.getGroupRespShareList()) {
                ThingHomeRelationCacheManager.getInstance().addShareGroupToPersonal(
                        groupRespBean.getId()
                );
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 5: " + (System.currentTimeMillis() - startTime));

        if (data.getGroupBeen() != null && data.getGroupBeen().size() > 0) {
            for (GroupRespBean groupRespBean : data.getGroupBeen()) {
                ThingHomeRelationCacheManager.getInstance().addGroupToHome(
                        homeId, groupRespBean.getId()
                );
            }
        }
    }

    /**
     * Links each room id to the home; a null list is ignored.
     */
    public final void addRoomsToHome(long homeId, List<RoomBean> roomList) {
        if (roomList != null) {
            for (RoomBean roomBean : roomList) {
                long roomId = roomBean.getRoomId();
                ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId, roomId);
            }
        }
    }

    /**
     * Sends one timing event to the log plugin: batch1 is the list request duration, batch2 the
     * secondary request duration and totalTime the whole compose load, all flagged as not from
     * local cache. Errors are swallowed, and nothing is sent without the plugin.
     */
    public final synchronized void sendApiTimeLog(long homeId,
                                                  long batch1, long batch2, long totalTime) {
        try {
            IThingLogPlugin service = PluginManager.service(IThingLogPlugin.class);
            if (service != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("owner_id", homeId);
                params.put("urlResponseTime", batch1);
                params.put("batch2urlResponseTime", batch2);
                params.put("allTime", totalTime);
                params.put("isLocalCache", false);
                service.event("thing_sZGJhfSJ7as7OZaqkfU4ScTx92p9wy4X", params);
                L.i(TAG, "api: sendApiTimeLog :batch1time:" + batch1 + ";batch2time:" + batch2 + "ms;alltime:" + totalTime + "ms");
            }
        } catch (Exception e) {
        }
    }

    /**
     * For each location entry, every id in its ROOM children is linked to the home.
     */
    @Deprecated
    public final void addRoomsFromLocations(long homeId, JSONArray locations) {
        if (locations != null) {
            JSONObject[] locationObjs = locations.toArray(new JSONObject[]{});
            for (JSONObject locationObj : locationObjs
            ) {
                JSONObject children = locationObj.getJSONObject("children");
                JSONArray jsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.ROOM.getType()));
                JSONObject[] roomsChildren = jsonArray.toArray(new JSONObject[]{});
                for (JSONObject ridObj : roomsChildren
                ) {
                    Long roomId = ridObj.getLong("id");
                    ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId, roomId);
                }
            }
        }
    }

    /**
     * For each mesh entry, links the listed group ids to that mesh id. When a group is cached, its
     * localId and meshId are overwritten from the entry, with null if the entry lacks them.
     */
    public final void addGroupsToMesh(JSONArray meshes) {
        if (meshes != null) {
            IThingGroupPlugin groupManager = PluginManager.service(IThingGroupPlugin.class);
            JSONObject[] meshArray = meshes.toArray(new JSONObject[]{});
            for (JSONObject meshObj : meshArray) {
                String meshId = meshObj.getString("id");
                JSONObject children = meshObj.getJSONObject("children");
                JSONArray jsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
                if (jsonArray != null) {
                    JSONObject[] groups = jsonArray.toArray(new JSONObject[]{});
                    for (JSONObject groupIdObj : groups
                    ) {
                        long groupId = groupIdObj.getLong("id");
                        ThingHomeRelationCacheManager.getInstance().addGroupToMesh(meshId, groupId);
                        if (groupManager != null) {
                            GroupRespBean groupRespBean = groupManager.getGroupCacheInstance().getGroupRespBean(groupId);
                            if (groupRespBean != null) {
                                groupRespBean.setLocalId(groupIdObj.getString("localId"));
                                groupRespBean.setMeshId(groupIdObj.getString("meshId"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the relation cache; plugin caches and stored preferences are not touched.
     */
    public final void clearHomeRelations() {
        ThingHomeRelationCacheManager.getInstance().clearRelation();
    }

    /**
     * Links each device id under the group's DEVICE children to that group.
     */
    public final void addDevicesToGroup(Long groupId, JSONObject children) {
        JSONArray jsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
        if (jsonArray != null) {
            JSONObject[] devicesArray = jsonArray.toArray(new JSONObject[]{});
            for (JSONObject devicesObj : devicesArray) {
                String devId = devicesObj.getString("id");
                // displayOrder may be missing
                Integer displayOrder = devicesObj.getInteger("displayOrder");
                ThingHomeRelationCacheManager.getInstance().addDevToGroup(groupId, devId);
            }
        }
    }

    /**
     * Copies displayOrder from each listed entry to the device bean that the home plugin returns;
     * a device that is not found is logged by id. Without the home plugin no bean is updated.
     */
    public final void updateDeviceDisplayOrder(long parentId, JSONObject children) {
        JSONArray jsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
        if (jsonArray != null) {
            JSONObject[] devicesArray = jsonArray.toArray(new JSONObject[0]);
            IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
            for (JSONObject devicesObj : devicesArray) {
                String devId = devicesObj.getString("id");
                int displayOrder = devicesObj.getInteger("displayOrder");
                if (homePlugin != null) {
                    DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(devId);
                    if (deviceRespBean != null) {
                        deviceRespBean.setDisplayOrder(displayOrder);
                    } else {
                        com.huawei.hms.adapter.CacheAndLogHelper.logError("deviceRespBean ==null ", devId, TAG);
                    }
                }
            }
        }
    }

    /**
     * Fetches relation data for one home, replaces the bean's sort list, applies display order and
     * parses the relation. It then notifies the listener on the main thread 500 ms later through a
     * what-0 message. On failure it only logs, and the listener is not called.
     */
    public void updateHomeRelation(final long homeId,
                                   final ThingListDataBean bean,
                                   final IThingHomeRelationUpdateListener listener) {
        this.homeBusiness.loadRelation(homeId, new ResultCallback<ThingRelationListDataBean>() {
            @Override
            public void onSuccess(ThingRelationListDataBean result) {
                bean.setDeviceSortResponseBeans(result.getDeviceSortResponseBeanList());
                applyDisplayOrder(bean);
                if (!TextUtils.isEmpty(result.getRelation())) {
                    try {
                        parseRelation(
                                result.getRelation(), homeId, bean
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                L.e("homeCacheModel", "update data");
                if (listener != null) {
                    // The delay goes through a message rather than a posted runnable, so the
                    // handler's callback delivers it by checking the obj type.
                    HomeCacheModel.this.handler.sendMessageDelayed(
                            HomeCacheModel.this.handler.obtainMessage(0, listener),
                            500
                    );
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.e("homeCacheModel", "update data");
            }
        });
    }

    /**
     * GROUP entries, when the group plugin exists, update the group's orders and link it to the
     * room. DEVICE entries update the device's orders and link it to the room, and other types are
     * ignored. Room ids ending in "-1" skip the room link; for example, DEVICE "d1" in room "7" is
     * linked to room 7, but in room "-1" it is not.
     */
    public final void applyDisplayOrder(ThingListDataBean bean) {
        List<DeviceSortResponseBean> sortList = bean.getDeviceSortResponseBeans();
        if (sortList != null) {
            IThingHomePlugin devicePlugin = PluginManager.service(IThingHomePlugin.class);
            IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
            for (DeviceSortResponseBean sort : sortList) {
                if (groupPlugin == null || sort.getBizType() != BizParentTypeEnum.GROUP.getType()) {
                    if (devicePlugin != null && sort.getBizType() == BizParentTypeEnum.DEVICE.getType()) {
                        DeviceRespBean deviceRespBean = devicePlugin.getDataInstance().getDevRespBean(sort.getBizId());
                        if (deviceRespBean != null) {
                            deviceRespBean.setHomeDisplayOrder(sort.getHomeDisplayOrder());
                            deviceRespBean.setDisplayOrder(sort.getDisplayOrder());
                        }
                        // The room link is added even when no device bean was found in the cache.
                        if (!sort.getRoomId().endsWith("-1")) {
                            ThingHomeRelationCacheManager.getInstance().addDevToRoom(
                                    Long.valueOf(sort.getRoomId()), sort.getBizId()
                            );
                        }
                    }
                } else {
                    GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(sort.getBizId()));
                    if (groupRespBean != null) {
                        groupRespBean.setHomeDisplayOrder(sort.getHomeDisplayOrder());
                        groupRespBean.setDisplayOrder(sort.getDisplayOrder());
                    }
                    // As for devices, the group's room link does not depend on the group bean
                    // being cached.
                    if (!sort.getRoomId().endsWith("-1")) {
                        ThingHomeRelationCacheManager.getInstance().addGroupToRoom(
                                Long.valueOf(sort.getRoomId()), Long.valueOf(sort.getBizId())
                        );
                    }
                }
            }
        }
    }

    /**
     * On failure the callback gets the error first, then the locally stored configs are loaded. On
     * success the callback gets the list before it is put into the device plugin cache.
     */
    @Deprecated
    public void getStandardProductConfigList(final long keyId, final IThingDataCallback<ArrayList<ProductStandardConfig>> dataCallback) {
        this.homeBusiness.fetchProductStandardConfigs(keyId, new Business.ResultListener<ArrayList<ProductStandardConfig>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> productStandardConfigs, String apiName) {
                L.e(TAG, "getStandardProductConfigList onFailure: " + bizResponse);
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
                loadStandardProductConfigsFromLocal();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> productStandardConfigs, String msg) {
                L.d(TAG, "getStandardProductConfigList onSuccess: " + productStandardConfigs);
                if (dataCallback != null) {
                    dataCallback.onSuccess(productStandardConfigs);
                }

                IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
                if (instance != null) {
                    instance.getThingSmartDeviceInstance().putStandardProductConfig(productStandardConfigs);
                }
            }
        });
    }

    /**
     * On success the list goes to the callback first, then into the device plugin's product ref
     * cache; on failure only the error is passed on.
     */
    @Deprecated
    public void getProductRefList(ArrayList<String> productIds, final long homeId, final IThingDataCallback<ArrayList<ProductRefBean>> dataCallback) {
        this.homeBusiness.fetchProductRefs(productIds, homeId, new Business.ResultListener<ArrayList<ProductRefBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductRefBean> productRefBeans, String apiName) {
                L.e(TAG, "getProductRefList onFailure: " + bizResponse.getErrorMsg());
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductRefBean> productRefBeans, String msg) {
                L.d(TAG, "getProductRefList onSuccess: " + productRefBeans.size());
                if (dataCallback != null) {
                    dataCallback.onSuccess(productRefBeans);
                }

                IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
                if (instance != null) {
                    instance.getThingSmartDeviceInstance().putProductRefList(productRefBeans);
                }
            }
        });
    }

    /**
     * Returns a new empty list when the device plugin is missing.
     */
    public final List<ProductStandardConfig> loadStandardProductConfigsFromLocal() {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin != null ?
                devicePlugin.getThingSmartDeviceInstance().getAllStandardProductConfigsFromLocal() :
                new ArrayList();
    }

    public final List<ProductRefBean> loadProductRefsFromLocal() {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin != null ?
                devicePlugin.getThingSmartDeviceInstance().getAllProductRefListFromLocal() :
                new ArrayList();
    }

    /**
     * True for a non-null bean that lacks any of biz prop, product ref or standard config; a null
     * bean gives false, so callers do not try to fill it.
     */
    public static boolean isDeviceInfoIncomplete(DeviceRespBean devResp) {
        return devResp != null && (
                devResp.getDeviceBizPropBean() == null ||
                        devResp.getProductRefBean() == null ||
                        devResp.getProductStandardConfig() == null
        );
    }

    /**
     * On success the props are stored in memory under keyId before the callback runs, and an
     * exception thrown by the callback's onSuccess is logged, not passed on.
     */
    @Deprecated
    public void getDeviceBizPropList(final Long keyId, final IThingResultCallback<List<DeviceBizPropBean>> resultCallback) {
        this.homeBusiness.fetchDeviceBizProps(keyId, new Business.ResultListener<ArrayList<DeviceBizPropBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> deviceBizPropBeans, String apiName) {
                L.e(TAG, "getDeviceBizPropList onFailure: " + bizResponse.getErrorMsg());
                resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> deviceBizPropBeans, String msg) {
                L.d(TAG, "getDeviceBizPropList onSuccess: " + deviceBizPropBeans.size());
                DeviceBizPropMemoryCache.getInstance().putBeans(keyId, deviceBizPropBeans);
                try {
                    resultCallback.onSuccess(deviceBizPropBeans);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    public final List<DeviceBizPropBean> getDeviceBizPropsFromLocal(Long keyId) {
        return DeviceBizPropMemoryCache.getInstance().getBeansByHome(keyId);
    }

    /**
     * Removes the handler's queued what-0 messages, which include the delayed relation-update
     * notifications, then destroys the network helper.
     */
    @Override
    public void onDestroy() {
        this.handler.removeMessages(0);
        this.homeBusiness.onDestroy();
    }
}
