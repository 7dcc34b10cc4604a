/*
 * Loads one home's data, identified by gid, from a backend. Most loaders pack several sub-requests
 * into a single batch call, and a callback object then turns the per-API responses into a result
 * bean. The load* methods gather ApiBeans from the build*Api helpers and send them through
 * batchInvoke, passing a callback class from this package. That callback writes the public
 * duration fields and then runs buildHome, buildRelation or buildSecondary. Those methods match
 * each response to a case by its api name and skip names they do not handle. The fetch* methods
 * send one request each and hand a parsed array to a ResultListener.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.ble.core.manager.ApiParamsHelper;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.MeshListResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingRelationListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.bean.ApiBean;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BleMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.ShortCutBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDataBusiness extends Business {

    /**
     * These API names are also the case labels in the build methods, so a response is used only
     * when its getApi() text equals one of them exactly.
     */
    public static final String LOCATION_GET = "m.life.location.get";
    public static final String DEVICE_REF_INFO_LIST = "m.life.device.ref.info.my.list";
    public static final String GROUP_DEVICE_LIST = "m.life.my.group.device.list";
    public static final String GROUP_MESH_LIST = "m.life.my.group.mesh.list";
    public static final String GROUP_DEVICE_GROUP_LIST = "m.life.my.group.device.group.list";
    public static final String SIG_MESH_LIST = "thing.m.device.sig.mesh.list";
    public static final String GROUP_DEVICE_RELATION_LIST = "m.life.my.group.device.relation.list";
    public static final String SHARED_DEVICE_LIST = "thing.m.my.shared.device.list";
    public static final String SHARED_DEVICE_GROUP_LIST = "thing.m.my.shared.device.group.list";
    public static final String GROUP_DEVICE_SORT_LIST = "m.life.my.group.device.sort.list";
    @Deprecated
    public static final String PRODUCT_REF_LIST = "thing.m.device.product.ref.list";
    public static final String RULE_DEVICE_LIST = "thing.m.my.rule.device.list";
    public static final String PRODUCT_EXT_PROP_LIST = "m.life.product.ext.prop.list";
    @Deprecated
    public static final String DEVICE_BIZ_PROP_LIST = "thing.m.device.biz.prop.list";
    @Deprecated
    public static final String PRODUCT_STANDARD_CONFIG_LIST = "m.life.product.standard.config.list";
    public static final String DEVICE_EXT_PROP_LIST = "m.life.device.ext.prop.list";
    public static final String PRODUCT_UI_INFO_BATCH_GET = "thing.m.product.ui.info.batch.get";
    public static final String LOCAL_DEVICE_LIST = "m.life.app.smart.local.device.list";

    /**
     * Holds the value HomeListCallback computes as the batch response time minus its request time.
     * It stays 0 until a loadAllLists batch succeeds, because the loadSharedData path never writes
     * it.
     */
    public long getListRequestDuration() {
        return listRequestDuration;
    }

    /**
     * Both RelationCallback and SecondaryCallback write this field, so it holds the figure from
     * whichever of those batches finished last.
     */
    public long getRequestDuration() {
        return requestDuration;
    }

    /**
     * These are public fields that the callback classes assign directly, not through setters.
     */
    public long listRequestDuration;
    public long requestDuration;


    public HomeDataBusiness() {
        super(null);
    }

    public HomeDataBusiness(Handler handler) {
        super(handler);
    }

    /**
     * Sends a single request rather than a batch, posting the gid as homeId with a fixed
     * groupType. The parsed bean goes to LocalDeviceCallback, which separates the standard configs
     * before reaching resultCallback.
     */
    public void loadLocalDeviceList(long gid, final ResultCallback<ThingLocalDeviceListDataBean> resultCallback) {
        ThingApiParams apiParams = ApiParamsHelper.createParams(LOCAL_DEVICE_LIST, "1.1", true);
        apiParams.putPostData("homeId", gid);
        apiParams.putPostData("groupType", "homeGroup");
        asyncRequest(apiParams, ThingLocalDeviceListDataBean.class, new LocalDeviceCallback(this, resultCallback));
    }



    /**
     * Batches only the device list, product info and sort order. Location, mesh, group and shared
     * lists are absent, so buildHome leaves them as fresh empty values. SharedDataCallback sends
     * the result through buildHome without recording any duration.
     */
    public void loadSharedData(long gid, ResultCallback<ThingListDataBean> resultCallback){

        ArrayList<ApiBean> requestInfos = new ArrayList<>();
        requestInfos.add(buildGroupDeviceListApi(gid));
        requestInfos.add(buildDeviceRefInfoApi(gid));
        requestInfos.add(buildGroupDeviceSortApi(String.valueOf(gid)));
        batchInvoke(gid, requestInfos, new SharedDataCallback(this, resultCallback, gid));
    }

    /**
     * Every list starts empty, so an API missing from the batch gives an empty list rather than
     * null. Each response is parsed inside its own try, so a malformed entry keeps its earlier
     * value while the loop continues. The onSuccess calls below do not check resultCallback for
     * null, so only the failure branches tolerate a null callback.
     */
    public final void buildHome(long gid, ArrayList<ApiResponeBean> apiResponeBeanList, final ResultCallback<ThingListDataBean> resultCallback) {
        // This list is final so that the rule-device listener at the end can add to it after the
        // other setters have run.
        final ArrayList<DeviceRespBean> allDevices = new ArrayList<>();
        List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
        List<DeviceRespBean> deviceRespSharedList = new ArrayList<>();
        List<GroupRespBean> groupRespBeans = new ArrayList<>();
        List<GroupRespBean> groupRespSharedList = new ArrayList<>();
        List<ProductBean> productBeans = new ArrayList<>();
        ArrayList<BlueMeshBean> meshBeans = new ArrayList<>();
        ArrayList<SigMeshBean> sigMeshBeans = new ArrayList<>();
        ArrayList<BleMeshBean> bleMeshBeans = new ArrayList<>();
        List<DeviceSortResponseBean> sortResponseBeans = new ArrayList<>();
        HomeResponseBean responseBean = new HomeResponseBean();
        ArrayList<BeaconMeshBean> beacons = new ArrayList<>();
        final ThingListDataBean thingListDataBean = new ThingListDataBean();
        // Responses are read in list order. If one api name appears twice, the later entry
        // replaces the earlier one for plain list fields but adds to the mesh lists.
        for (ApiResponeBean apiResponseBean : apiResponeBeanList) {
            try {
                final String api = apiResponseBean.getApi();
                switch (api) {
                    case GROUP_DEVICE_LIST:
                        // When this error code appears, the entry's own code and message go to
                        // onFailure and the method returns. Later responses are never read and
                        // onSuccess never runs. With a null callback it simply returns.
                        if (TextUtils.equals(apiResponseBean.getErrorCode(), "REMOTE_API_RUN_UNKNOW_FAILED")){
                            //全局错误
                            if (resultCallback != null){
                                resultCallback.onFailure(apiResponseBean.getErrorCode(), apiResponseBean.getErrorMsg());
                            }
                            return;
                        }
                        // If parseArray returns null, for example because the result is empty, the
                        // list falls back to an empty one so later isEmpty and addAll calls work.
                        deviceRespBeans = JSON.parseArray(apiResponseBean.getResult(), DeviceRespBean.class);
                        if (deviceRespBeans == null) {
                            deviceRespBeans = new ArrayList<>();
                        }
                        break;
                    case GROUP_MESH_LIST:
                        // One response carries four kinds of mesh data. Blue, sig and ble mesh
                        // entries are stamped with this response's t value, while beacons are
                        // added without a timestamp.
                        final MeshListResponseBean meshListResponseBean = JSON.parseObject(apiResponseBean.getResult(), MeshListResponseBean.class);
                        if (meshListResponseBean != null && meshListResponseBean.getMesh() != null) {
                            for (BlueMeshBean blueMeshBean : meshListResponseBean.getMesh()) {
                                blueMeshBean.setResptime(apiResponseBean.getT());
                                meshBeans.add(blueMeshBean);
                            }
                        }
                        if (meshListResponseBean != null && meshListResponseBean.getSigmesh() != null) {
                            for (SigMeshBean sigMeshBean : meshListResponseBean.getSigmesh()) {
                                sigMeshBean.setResptime(apiResponseBean.getT());
                                sigMeshBeans.add(sigMeshBean);
                            }
                        }
                        if (meshListResponseBean != null && meshListResponseBean.getBeacon() != null) {
                            beacons.addAll(meshListResponseBean.getBeacon());
                        }
                        if (meshListResponseBean != null && meshListResponseBean.getBleMesh() != null) {
                            for (BleMeshBean bleMeshBean : meshListResponseBean.getBleMesh()) {
                                bleMeshBean.setRespTime(apiResponseBean.getT());
                                bleMeshBeans.add(bleMeshBean);
                            }
                        }
                        break;
                    case LOCATION_GET:
                        // The location entry must succeed and carry no error code. Otherwise the
                        // whole build reports failure and returns, so a batch that includes this
                        // API cannot reach onSuccess without it.
                        if (apiResponseBean.isSuccess() && TextUtils.isEmpty(apiResponseBean.getErrorCode())) {
                            responseBean = JSON.parseObject(apiResponseBean.getResult(), HomeResponseBean.class);
                            if (responseBean == null) {
                                responseBean = new HomeResponseBean();
                            } else if (!responseBean.isManagmentStatus() && !apiResponseBean.getResult().contains("managementStatus")) {
                                //不存在支持字段, 默认管理
                                L.e("Business", "managementStatus no val");
                                responseBean.setManagmentStatus(true);
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onFailure(apiResponseBean.getErrorCode(), apiResponseBean.getErrorMsg());
                            }
                            return;
                        }
                        break;
                    case GROUP_DEVICE_GROUP_LIST:
                        // Unlike the device list, a failed group list does not stop the build. A
                        // session-invalid or session-loss code triggers needLogin, any other
                        // failure leaves groups empty, and processing continues in both cases.
                        if (apiResponseBean.isSuccess()) {
                            groupRespBeans = JSON.parseArray(apiResponseBean.getResult(), GroupRespBean.class);
                            if (groupRespBeans == null) {
                                groupRespBeans = new ArrayList<>();
                            }
                            for (GroupRespBean groupRespBean : groupRespBeans) {
                                groupRespBean.setResptime(apiResponseBean.getT());
                            }
                        } else if (TextUtils.equals(apiResponseBean.getErrorCode(), "USER_SESSION_INVALID")
                                || TextUtils.equals(apiResponseBean.getErrorCode(), "USER_SESSION_LOSS")) {
                            ThingSmartNetWork.needLogin("request_failure_1");
                        }
                        break;
                    case DEVICE_REF_INFO_LIST:
                        // This uses the same stop-on-global-error rule as the device list, and it
                        // also runs before any parsing.
                        if (TextUtils.equals(apiResponseBean.getErrorCode(), "REMOTE_API_RUN_UNKNOW_FAILED")){
                            //全局错误
                            if (resultCallback != null){
                                resultCallback.onFailure(apiResponseBean.getErrorCode(), apiResponseBean.getErrorMsg());
                            }
                            return;
                        }
                        productBeans = JSON.parseArray(apiResponseBean.getResult(), ProductBean.class);
                        if (productBeans == null) {
                            productBeans = new ArrayList<>();
                        }
                        // Each product is stamped with the response time. A shortcut with exactly
                        // one switch dp copies it into switchDp; for example, [1] gives switchDp
                        // 1. Zero or several entries leave switchDp as parsed.
                        for (ProductBean productBean : productBeans) {
                            productBean.setResptime(apiResponseBean.getT());
                            ShortCutBean shortcutBean = productBean.getShortcut();
                            if (shortcutBean != null && shortcutBean.getSwitchDps() != null && shortcutBean.getSwitchDps().size() == 1) {
                                shortcutBean.setSwitchDp(shortcutBean.getSwitchDps().get(0));
                            }
                        }
                        L.d("Business", "product list: " + productBeans.size());
                        break;
                    case SHARED_DEVICE_LIST:
                        // The shared lists have no error-code check; their results are parsed as
                        // they are, with null replaced by an empty list.
                        deviceRespSharedList = JSON.parseArray(apiResponseBean.getResult(), DeviceRespBean.class);
                        if (deviceRespSharedList == null) {
                            deviceRespSharedList = new ArrayList<>();
                        }
                        break;
                    case SHARED_DEVICE_GROUP_LIST:
                        groupRespSharedList = JSON.parseArray(apiResponseBean.getResult(), GroupRespBean.class);
                        if (groupRespSharedList == null) {
                            groupRespSharedList = new ArrayList<>();
                        }
                        for (GroupRespBean groupRespBean : groupRespSharedList) {
                            groupRespBean.setResptime(apiResponseBean.getT());
                        }
                        break;
                    case GROUP_DEVICE_SORT_LIST:
                        // Sort entries are stored as parsed, with no timestamp and no empty-list
                        // fallback.
                        sortResponseBeans = JSON.parseArray(apiResponseBean.getResult(), DeviceSortResponseBean.class);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the home's own devices enter allDevices. Shared devices stay in their own list, set
        // as deviceRespShareList.
        if (!deviceRespBeans.isEmpty()) {
            allDevices.addAll(deviceRespBeans);
        }
        thingListDataBean.setDeviceRespBeen(allDevices);
        thingListDataBean.setGroupBeen(groupRespBeans);
        thingListDataBean.setMeshBeen(meshBeans);
        thingListDataBean.setSigMeshBeen(sigMeshBeans);
        thingListDataBean.setBeacons(beacons);
        thingListDataBean.setBleMeshBeen(bleMeshBeans);
        thingListDataBean.setProductBeen(productBeans);
        thingListDataBean.setDeviceRespShareList(deviceRespSharedList);
        thingListDataBean.setGroupRespShareList(groupRespSharedList);
        thingListDataBean.setHomeResponseBean(responseBean);
        // Relation text is fetched only by loadRelation and loadSecondaryList, so this result
        // always carries an empty string.
        thingListDataBean.setRelation("");
        thingListDataBean.setDeviceSortResponseBeans(sortResponseBeans);
        // A negative role adds one more request for rule devices, and success is reported only
        // after it returns. On success any devices it returns are added to allDevices first. On
        // failure the home data is reported unchanged.
        if (responseBean != null && responseBean.getRole() < 0) {
            fetchRuleDeviceList(gid, new ResultListener<ArrayList<DeviceRespBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceRespBean> deviceRespBeen, String errorMessage) {
                    //这里不对结果进行处理
                    resultCallback.onSuccess(thingListDataBean);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceRespBean> deviceRespBeen, String errorMessage) {
                    if (deviceRespBeen != null && !deviceRespBeen.isEmpty()) {
                        allDevices.addAll(deviceRespBeen);
                    }
                    resultCallback.onSuccess(thingListDataBean);
                }
            });
        } else {
            resultCallback.onSuccess(thingListDataBean);
        }
    }

    /**
     * Only the relation and sort responses are read. There is no failure branch, so resultCallback
     * always receives onSuccess, and parse errors are only logged. The callback must be non-null.
     */
    public final void buildRelation(long gid, ArrayList<ApiResponeBean> apiResponeBeanList, ResultCallback<ThingRelationListDataBean> resultCallback) {
        final ThingRelationListDataBean thingRelationListDataBean = new ThingRelationListDataBean();
        String relation = "";
        List<DeviceSortResponseBean> deviceSortResponseBeanList = new ArrayList<>();
        for (ApiResponeBean apiResponseBean : apiResponeBeanList) {
            try {
                final String api = apiResponseBean.getApi();
                switch (api) {
                    case GROUP_DEVICE_RELATION_LIST:
                        relation = apiResponseBean.getResult();
                        // A null or empty relation result becomes "", so the bean never receives a
                        // null relation.
                        if (TextUtils.isEmpty(relation)) {
                            relation = "";
                        }
                        break;
                    case GROUP_DEVICE_SORT_LIST:
                        deviceSortResponseBeanList = JSON.parseArray(apiResponseBean.getResult(), DeviceSortResponseBean.class);
                        break;
                }
            } catch (Exception e) {
                L.e("Business", e.getMessage(), e);
            }
        }
        thingRelationListDataBean.setRelation(relation);
        thingRelationListDataBean.setDeviceSortResponseBeanList(deviceSortResponseBeanList);
        resultCallback.onSuccess(thingRelationListDataBean);

    }

    /**
     * Product extension entries have their standard configs moved into a separate list. Each
     * config is tagged with its product id and then cleared from the entry. For example, refs A
     * (with config) and B (without) give one config carrying productId A, and both refs end up
     * with a null config.
     */
    public final void buildSecondary(long gid, ArrayList<ApiResponeBean> apiResponeBeanList, ResultCallback<ThingSecondaryListDataBean> resultCallback) {
        List<ProductRefBean> productRefBeans = new ArrayList<>();
        List<DeviceBizPropBean> deviceBizPropBeans = new ArrayList<>();
        ArrayList<ProductStandardConfig> productStandardConfigs = new ArrayList<>();

        final ThingSecondaryListDataBean thingSecondaryListDataBean = new ThingSecondaryListDataBean();
        String relation = "";
        for (ApiResponeBean apiResponseBean : apiResponeBeanList) {
            try {
                final String api = apiResponseBean.getApi();
                switch (api) {
                    case PRODUCT_EXT_PROP_LIST:
                        productRefBeans = JSON.parseArray(apiResponseBean.getResult(), ProductRefBean.class);
                        if (productRefBeans == null) {
                            productRefBeans = new ArrayList<>();
                        }
                        for (ProductRefBean productRefBean : productRefBeans) {
                            productRefBean.setResptime(apiResponseBean.getT());
                            if (productRefBean.getStandardConfig() != null) {
                                ProductStandardConfig productStandardConfig = productRefBean.getStandardConfig();
                                productStandardConfig.productId = productRefBean.getProductId();
                                productStandardConfigs.add(productStandardConfig);
                            }
                            // The config is cleared on every ref, even one that had none, so no
                            // entry keeps a config that is also in the separate list.
                            productRefBean.setStandardConfig(null);
                        }
                        L.d("Business", "product ref list: " + productRefBeans.size());
                        break;
                    case GROUP_DEVICE_RELATION_LIST:
                        relation = apiResponseBean.getResult();
                        if (TextUtils.isEmpty(relation)) {
                            relation = "";
                        }
                        break;
                    case DEVICE_EXT_PROP_LIST:
                        deviceBizPropBeans = JSON.parseArray(apiResponseBean.getResult(), DeviceBizPropBean.class);
                        if (deviceBizPropBeans == null) {
                            deviceBizPropBeans = new ArrayList<>();
                        }
                        L.d("Business", "device biz prop list: " + deviceBizPropBeans.size());
                        break;
                }
            } catch (Exception e) {
                L.e("Business", e.getMessage(), e);
            }
        }
        thingSecondaryListDataBean.setProductStandardConfigs(productStandardConfigs);
        thingSecondaryListDataBean.setDeviceBizPropBeans(deviceBizPropBeans);
        thingSecondaryListDataBean.setProductRefBeans(productRefBeans);
        thingSecondaryListDataBean.setRelation(relation);
        // This build method checks resultCallback for null before reporting success; buildHome and
        // buildRelation do not.
        if (resultCallback != null) {
            resultCallback.onSuccess(thingSecondaryListDataBean);
        }
    }

    /**
     * Each build*Api helper only wraps one named, versioned request into an ApiBean for
     * batchInvoke; nothing is sent here.
     */
    public final ApiBean buildGroupDeviceListApi(long gid) {
        ApiParams apiParams = new ApiParams(GROUP_DEVICE_LIST, "2.2");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    /**
     * Unlike the other gid-based builders here, it does not call setSessionRequire.
     */
    public ApiBean buildLocationApi(long gid) {
        ApiParams apiParams = new ApiParams(LOCATION_GET, "3.4");
        apiParams.putPostData("gid", gid);
        return new ApiBean(apiParams);
    }

    public final ApiBean buildGroupMeshListApi(long gid) {
        ApiParams apiParams = new ApiParams(GROUP_MESH_LIST, "3.1");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    public final ApiBean buildGroupDeviceGroupListApi(long gid) {
        ApiParams apiParams = new ApiParams(GROUP_DEVICE_GROUP_LIST, "4.3");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    /**
     * The two shared-list builders post no gid; their parameters come from ApiParamsHelper with
     * only the name, version and flag.
     */
    public final ApiBean buildSharedDeviceListApi() {
        ApiParams apiParams = ApiParamsHelper.createParams(SHARED_DEVICE_LIST, "3.2", true);
        return new ApiBean(apiParams);
    }

    public final ApiBean buildSharedDeviceGroupListApi() {
        ApiParams apiParams = ApiParamsHelper.createParams(SHARED_DEVICE_GROUP_LIST, "3.0", true);
        return new ApiBean(apiParams);
    }

    /**
     * The gid arrives as a String, so callers convert it with String.valueOf or gid + "".
     */
    public final ApiBean buildGroupDeviceSortApi(String gid) {
        ThingApiParams apiParams = ApiParamsHelper.createParamsWithPostData(GROUP_DEVICE_SORT_LIST, "2.1", "gid", gid, true);
        return new ApiBean(apiParams);
    }

    public final ApiBean buildGroupDeviceRelationApi(long gid) {
        ApiParams apiParams = new ApiParams(GROUP_DEVICE_RELATION_LIST, "3.2");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    public final ApiBean buildDeviceRefInfoApi(long gid) {
        ApiParams apiParams = new ApiParams(DEVICE_REF_INFO_LIST, "7.2");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        // This request also posts zigbeeGroup as true, on top of the gid.
        apiParams.putPostData("zigbeeGroup", true);
        return new ApiBean(apiParams);
    }

    /**
     * The gid is set on the request itself rather than posted. buildHome calls this for negative
     * roles and appends whatever DeviceRespBean array asyncArrayList parses.
     */
    public void fetchRuleDeviceList(long gid, final ResultListener<ArrayList<DeviceRespBean>> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(RULE_DEVICE_LIST, "1.0");
        thingApiParams.setGid(gid);
        thingApiParams.setSessionRequire(true);
        asyncArrayList(thingApiParams, DeviceRespBean.class, resultListener);
    }

    @Deprecated
    public void fetchProductRefs(ArrayList<String> productIds, long gid, final ResultListener<ArrayList<ProductRefBean>> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(PRODUCT_REF_LIST, "1.0");
        thingApiParams.setGid(gid);
        // The ids are posted when the list is null or non-empty and omitted only when it is empty.
        // For example, [] sends no productIds, while ["p1"] sends ["p1"] as JSON text.
        if (productIds == null || productIds.size() > 0) {
            thingApiParams.putPostData("productIds", JSON.toJSONString(productIds));
        }
        thingApiParams.putPostData("gid", gid);
        thingApiParams.setSessionRequire(true);
        asyncArrayList(thingApiParams, ProductRefBean.class, resultListener);
    }

    @Deprecated
    public void fetchDeviceBizProps(Long gid, final ResultListener<ArrayList<DeviceBizPropBean>> resultListener) {
        ThingApiParams thingApiParams = ApiParamsHelper.createParams(DEVICE_BIZ_PROP_LIST, "1.0", true);
        thingApiParams.setGid(gid);
        thingApiParams.putPostData("gid", gid);
        asyncArrayList(thingApiParams, DeviceBizPropBean.class, resultListener);
    }

    @Deprecated
    public ApiBean buildProductStandardConfigApi(long gid) {
        ApiParams apiParams = new ApiParams(PRODUCT_STANDARD_CONFIG_LIST, "1.1");
        apiParams.setGid(gid);
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }

    @Deprecated
    public void fetchProductStandardConfigs(long gid, final ResultListener<ArrayList<ProductStandardConfig>> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(PRODUCT_STANDARD_CONFIG_LIST, "1.1");
        thingApiParams.setGid(gid);
        thingApiParams.putPostData("gid", gid);
        thingApiParams.setSessionRequire(true);
        asyncArrayList(thingApiParams, ProductStandardConfig.class, resultListener);
    }

    /**
     * The gid is both posted and set on the request, as it is in buildDeviceExtPropApi.
     */
    public final ApiBean buildProductExtPropApi(long gid) {
        ApiParams apiParams = new ApiParams(PRODUCT_EXT_PROP_LIST, "1.1");
        apiParams.putPostData("gid", gid);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        return new ApiBean(apiParams);
    }


    public ApiBean buildDeviceExtPropApi(Long gid) {
        ApiParams apiParams = new ApiParams(DEVICE_EXT_PROP_LIST, "1.2");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        return new ApiBean(apiParams);
    }

    public void fetchProductPanelInfos(long gid, List<String> productIds, ResultListener<ArrayList<ProductPanelInfoBean>> resultListener) {
        // Replacing null with an empty list means pids is always posted, as [] when there are no
        // ids.
        if (productIds == null) {
            productIds = new ArrayList<>();
        }
        ThingApiParams thingApiParams = new ApiParams(PRODUCT_UI_INFO_BATCH_GET, "1.0");
        thingApiParams.putPostData("pids", JSON.toJSONString(productIds));
        thingApiParams.putPostData("gid", gid);
        thingApiParams.setSessionRequire(true);
        asyncArrayList(thingApiParams, ProductPanelInfoBean.class, resultListener);
    }


    /**
     * All sub-requests go inside one request as the apis post data. The response array, one
     * ApiResponeBean per sub-call, goes to resultListener. The request list is serialized for the
     * log only when logging is on, so JSON is not built otherwise.
     */
    public void batchInvoke(final long gid, List<ApiBean> requestInfos, ResultListener<ArrayList<ApiResponeBean>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.api.batch.invoke", "1.0");
        apiParams.putPostData("apis", requestInfos);
        if (L.getLogStatus()) {
            L.d("Business", "apiBatch: " + JSON.toJSONString(requestInfos));
        }
        apiParams.putPostData("gid", gid);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ApiResponeBean.class, resultListener);
    }

    /**
     * Eight sub-requests feed buildHome through HomeListCallback. buildHome matches responses by
     * api name, not by their position in this list.
     */
    public void loadAllLists(long gid, ResultCallback<ThingListDataBean> resultCallback) {
        ArrayList<ApiBean> requestInfos = new ArrayList<>();
        requestInfos.add(buildGroupDeviceSortApi(gid + ""));
        requestInfos.add(buildGroupDeviceListApi(gid));
        requestInfos.add(buildGroupMeshListApi(gid));

        requestInfos.add(buildGroupDeviceGroupListApi(gid));
        requestInfos.add(buildLocationApi(gid));
        requestInfos.add(buildDeviceRefInfoApi(gid));
        requestInfos.add(buildSharedDeviceListApi());
        requestInfos.add(buildSharedDeviceGroupListApi());


        batchInvoke(gid, requestInfos, new HomeListCallback(this, resultCallback, gid));
    }

    /**
     * The result goes through RelationCallback, which records requestDuration before calling
     * buildRelation.
     */
    public void loadRelation(long gid, ResultCallback<ThingRelationListDataBean> resultCallback) {
        ArrayList<ApiBean> requestInfos = new ArrayList<>();
        requestInfos.add(buildGroupDeviceSortApi(gid + ""));
        requestInfos.add(buildGroupDeviceRelationApi(gid));
        batchInvoke(gid, requestInfos, new RelationCallback(this, resultCallback, gid));
    }

    /**
     * The relation list is included here as well, so the secondary result carries the relation
     * text along with the product and device extension data.
     */
    public void loadSecondaryList(long gid, final ResultCallback<ThingSecondaryListDataBean> resultCallback) {
        ArrayList<ApiBean> apiRequestBeans = new ArrayList<>();
        apiRequestBeans.add(buildProductExtPropApi(gid));
        apiRequestBeans.add(buildDeviceExtPropApi(gid));
        apiRequestBeans.add(buildGroupDeviceRelationApi(gid));

        batchInvoke(gid, apiRequestBeans, new SecondaryCallback(this, resultCallback, gid));
    }
}
