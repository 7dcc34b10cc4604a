/*
 * Each call builds one ApiParams from an API name and its own version string, adds its post
 * fields, marks the call as needing a session and sends it through the Business base class. List
 * and detail calls parse the answer into HomeResponseBean objects; update, dismiss and join report
 * only a Boolean to their listener.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/** Home requests: list, detail, create, update, dismiss, join by invitation code. */
public class HomeBusiness extends Business {
    /**
     * API names sent to the cloud; each method pairs its name with a version, e.g. the list at
     * "2.0" and the detail at "3.4".
     */
    public static final String API_HOME_LIST = "thing.m.location.list";
    public static final String API_HOME_GET = "m.life.location.get";
    public static final String API_HOME_ADD = "thing.m.location.add";
    public static final String API_HOME_UPDATE = "thing.m.location.update";
    public static final String API_HOME_DISMISS = "thing.m.location.dismiss";
    public static final String API_JOIN_HOME = "thing.m.join.home.by.invitecode";

    public void queryHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_LIST, "2.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the answer as an array of HomeResponseBean.
        asyncArrayList(apiParams, HomeResponseBean.class, listener);
    }

    public void queryHomeById(long gid, ResultListener<HomeResponseBean> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_GET, "3.4");
        // gid is the field name the cloud uses for the home id.
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, HomeResponseBean.class, listener);
    }

    /** The room names go as one JSON array. */
    public void createHome(HomeBean homeBean, List<String> roomNames, ResultListener<HomeResponseBean> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_ADD, "2.0");
        apiParams.putPostData("name", homeBean.getName());
        apiParams.putPostData("lon", homeBean.getLon());
        apiParams.putPostData("lat", homeBean.getLat());
        apiParams.putPostData("geoName", homeBean.getGeoName());
        apiParams.putPostData("homeMode", homeBean.getHomeMode());
        // A null list is sent as "[]" rather than left out; e.g. rooms Kitchen and Bed give
        // ["Kitchen","Bed"].
        apiParams.putPostData("rooms", JSON.toJSONString(roomNames == null ? new ArrayList<>() : roomNames));
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, HomeResponseBean.class, listener);
    }

    public void updateHome(long gid, String name, double lon, double lat, String geoName, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_UPDATE, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("name", name);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        apiParams.putPostData("geoName", geoName);
        apiParams.setSessionRequire(true);
        // asyncRequestBoolean gives the listener a Boolean instead of a parsed bean; dismissHome
        // and joinHome below work the same way.
        asyncRequestBoolean(apiParams, listener);
    }

    public void dismissHome(long gid, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_HOME_DISMISS, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    public void joinHome(String inviteCode, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_JOIN_HOME, "1.0");
        // The invitation code goes under the field name "code".
        apiParams.putPostData("code", inviteCode);
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }
}
