/*
 * Every method builds its ApiParams through the params helper, posts a few fields and sends one
 * request; nothing is cached or retried here. Replies are handled in three ways: parsed into a
 * class, parsed into an ArrayList through asyncArrayList, or passed on as a raw JSONObject, whose
 * fields the caller reads itself.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean;
import com.calverex.smart.device.offline.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.calverex.smart.device.detail.bean.RecommendGoodsBean;
import com.calverex.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The cloud calls of the panel's "more" page: sharing, icons, third-party control, goods and the offline reminder. */
public class PanelMoreBusiness extends Business {

    /**
     * Putting setSessionRequire(true) here makes every request in this class need a logged-in
     * session; a method that built ApiParams directly would lose that.
     */
    private static ApiParams params(String api, String version) {
        ApiParams params = new ApiParams(api, version);
        params.setSessionRequire(true);
        return params;
    }

    public void checkDeviceSupportShare(String devId, ResultListener<Integer> listener) {
        ApiParams params = params("thing.m.share.resources.permit", "2.0");
        params.putPostData("resId", devId);
        params.putPostData("resType", 1);
        // The reply is read as an Integer code, not a Boolean, so callers compare values rather
        // than test truth.
        asyncRequest(params, Integer.class, listener);
    }

    public void checkSupportRemoteControl(String devId, ResultListener<Boolean> listener) {
        ApiParams params = params("thing.m.virtual.sub.device.show.switch", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, listener);
    }

    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        ApiParams params = params("m.voice.app.third.party.info", "1.0");
        params.putPostData("source", 1);
        // asyncArrayList parses the reply as a list, with one ThirdControlInnerBean per platform.
        asyncArrayList(params, ThirdControlInnerBean.class, listener);
    }

    public void querySupportRecommendGoods(String site, String pid, ResultListener<RecommendGoodsBean> listener) {
        ApiParams params = params("thing.mall.public.app.site.access", "1.0");
        Map<String, Object> input = new HashMap<>();
        input.put("site", site);
        input.put("type", 1);
        input.put("pid", pid);
        // Unlike the other calls, these fields travel as one JSON string under "input", such as
        // {"site":"x","type":1,"pid":"y"}. HashMap sets no key order, so the order of keys inside
        // that string may vary.
        params.putPostData("input", JSON.toJSONString(input));
        asyncRequest(params, RecommendGoodsBean.class, listener);
    }

    public void resetDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = params("thing.m.device.icon.reset", "1.0");
        params.putPostData("devId", devId);
        // With no result class, the listener gets the raw JSONObject and reads its fields itself;
        // isDefaultIcon below answers the same way.
        asyncRequest(params, listener);
    }

    public void isDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = params("thing.m.device.icon.default", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, listener);
    }

    /** Sets the device's icon to the uploaded file; the new icon's URL comes back. */
    public void uploadDevice(String devId, String devName, String fileName, ResultListener<String> listener) {
        ApiParams params = params("thing.m.device.update", "1.0");
        params.putPostData("devId", devId);
        // The icon field carries fileName, which is a name string and not the file's contents.
        params.putPostData("icon", fileName);
        asyncRequest(params, String.class, listener);
    }

    public void uploadGroupImg(long groupId, String key, ResultListener<String> listener) {
        ApiParams params = params("thing.m.device.group.icon.update", "1.0");
        params.putPostData("groupId", groupId);
        // key fills the same icon field that uploadDevice fills with a file name, and the group id
        // is posted as a long.
        params.putPostData("icon", key);
        asyncRequest(params, String.class, listener);
    }

    /** The state of a gateway's migration: transferStatus, sourceGwId and, once one took over, targetGwId. */
    public void getMigrationDeviceState(String gwId, ResultListener<JSONObject> listener) {
        ApiParams params = params("thing.m.transfer.gw.status", "1.0");
        params.putPostData("gwId", gwId);
        asyncRequest(params, listener);
    }

    public void getIsSupportOffLine(String devId, ResultListener<IsSupportOffLineBean> listener) {
        ApiParams params = params("thing.m.linkage.dynamic.configuration", "1.0");
        params.putPostData("entityId", devId);
        // The device is sent as entityId with entityType 6, rather than under devId.
        params.putPostData("entityType", 6);
        asyncRequest(params, IsSupportOffLineBean.class, listener);
    }

    public void getOffLineWarnText(ResultListener<OffLineWarnText> listener) {
        // Posts no fields; OffLineWarnText keeps only the offlineSwitchRemind field of the client
        // config reply.
        asyncRequest(params("thing.m.client.conf.get", "1.0"), OffLineWarnText.class, listener);
    }

    public void getOffLineWarnStatus(String devId, ResultListener<ArrayList<OffLineStatusBean>> listener) {
        ApiParams params = params("thing.m.linkage.quick.function.list", "1.0");
        params.putPostData("devId", devId);
        // functionType 2 matches the one in uploadOffLineWarnStatus, so reading and switching
        // address the same function.
        params.putPostData("functionType", 2);
        asyncArrayList(params, OffLineStatusBean.class, listener);
    }

    public void uploadOffLineWarnStatus(String devId, boolean enable, ResultListener<Boolean> listener) {
        ApiParams params = params("thing.m.linkage.quick.function.switch", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("functionType", 2);
        // dpId is always 0, and enable carries the requested state: true switches the reminder on.
        params.putPostData("dpId", 0);
        params.putPostData("enable", enable);
        asyncRequest(params, Boolean.class, listener);
    }
}
