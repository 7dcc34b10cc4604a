/*
 * Collects the personal center's server requests. Each method builds API parameters from a name, a
 * version and optional post data, then hands them to an inherited async helper that parses the
 * reply into the listener's type. Apart from the constant API names there is no shared state: each
 * call is independent and results arrive only through the listener. Parameters are built in three
 * ways: through ApiParamsFactory, as a direct ApiParams with the session flag set, or through
 * StringHelper for the unbind request.
 */
package com.calverex.smart.personal.core;

import com.calverex.sdk.ble.core.manager.ApiParamsFactory;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.personal.core.bean.AvaterBeanResult;
import com.calverex.smart.personal.core.bean.CloudProjectBean;
import com.calverex.smart.personal.core.bean.HomeAssistantBean;
import com.calverex.smart.personal.core.bean.IntelResult;
import com.calverex.smart.personal.core.bean.OnlineCustomerBean;
import com.calverex.smart.personal.core.bean.ThirdBindInfo;
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean;

import java.util.ArrayList;

import unnamed.StringHelper;

public class PersonalBusiness extends Business {
    private static final String API_CAPP_LIST = "thing.op.user.capp.list";
    private static final String API_FEEDBACK_UNREAD_COUNT = "thing.council.feedback.unread.count";
    private static final String API_ICON_LIST = "thing.m.app.domain.query";
    private static final String API_INTELLIGENCE_BUSINESS = "m.life.solution.selected.list";
    private static final String API_MESSAGE_USER_NEW = "thing.m.user.msg.new";
    private static final String API_ONLINE_CUSTOMER_RED_POINT = "thing.m.fast.bee.cside.conversation.msg.redpoint";
    private static final String API_ONLINE_CUSTOMER_SWITCH = "thing.open.fast.bee.iot.service.entrance.search";
    private static final String API_SETTING_USER_MFA = "thing.m.user.mfa.setting";
    private static final String API_THIRD_PARTY_INFO = "thing.m.app.third.party.info";
    private static final String API_UNBIND_CAPP = "thing.op.user.capp.unbind";
    private static final String API_USER_EXPORT_DATA = "m.life.app.privacy.export.device.switch";
    private static final String API_USER_THIRD_BIND_INFO = "thing.m.user.third.bind.info";
    private static final String API_USER_THIRD_UNBIND = "thing.m.user.third.unbind";

    public PersonalBusiness() {
    }

    /**
     * Both home assistant calls use inline API names rather than constants; the reply here is read
     * as an Integer.
     */
    public void cancelHomeAssistantInfo(Business.ResultListener<Integer> resultListener) {
        asyncRequest(ApiParamsFactory.create("m.life.app.user.home.assistant.authorization.cancel", "1.0", true), Integer.class, resultListener);
    }

    /**
     * Sends the type field as a one-element list holding "usercenter", while loadCardList sends
     * the same word as a plain string.
     */
    public void fetchPersonalConfigFromCloud(long homeId, Business.ResultListener<String> resultListener) {
        ThingApiParams params = ApiParamsFactory.create("m.life.app.component.publish.dynamic", "1.0", true);
        params.putPostData("homeId", Long.valueOf(homeId));
        ArrayList arrayList = new ArrayList();
        arrayList.add("usercenter");
        params.putPostData("type", arrayList);
        asyncRequest(params, String.class, resultListener);
    }

    public void getHomeAssistantInfo(Business.ResultListener<HomeAssistantBean> resultListener) {
        asyncRequest(ApiParamsFactory.create("m.life.app.user.home.assistant.authorization.list", "1.0", true), HomeAssistantBean.class, resultListener);
    }

    /**
     * The types string is passed as given, so the caller chooses which bindings come back as
     * ThirdBindInfo items.
     */
    public void getUserBindInfo(String str, Business.ResultListener<ArrayList<ThirdBindInfo>> resultListener) {
        asyncArrayList(ApiParamsFactory.createWithParam(API_USER_THIRD_BIND_INFO, "1.0", "types", str, true), ThirdBindInfo.class, resultListener);
    }

    /**
     * Built directly with ApiParams, so the session requirement is switched on by hand; the reply
     * is read as a Boolean.
     */
    public void isExportData(Business.ResultListener<Boolean> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(API_USER_EXPORT_DATA, "1.0");
        thingApiParams.setSessionRequire(true);
        asyncRequestBoolean(thingApiParams, resultListener);
    }

    /**
     * Uses version 6.0 of the card API, and kitNameVersion is forwarded unchanged from the caller.
     */
    public void loadCardList(long homeId, String str, Business.ResultListener<IntelResult> resultListener) {
        ThingApiParams thingApiParams = ApiParamsFactory.create("m.life.app.smart.smart.get.card.info", "6.0", true);
        thingApiParams.putPostData("homeId", Long.valueOf(homeId));
        thingApiParams.putPostData("cardTypes", "usercenter");
        thingApiParams.putPostData("kitNameVersion", str);
        asyncRequest(thingApiParams, IntelResult.class, resultListener);
    }

    /**
     * Posts mfaOn as the given Integer, with no check on its value.
     */
    public void mfaUserSetting(Integer num, Business.ResultListener<Boolean> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        thingApiParams.setSessionRequire(true);
        thingApiParams.putPostData("mfaOn", num);
        asyncRequestBoolean(thingApiParams, resultListener);
    }

    /**
     * The fixed bizCode default_avatar selects the avatar list, and the result is read as an
     * AvaterBeanResult.
     */
    public void requestAvatarIconList(Business.ResultListener<AvaterBeanResult> resultListener) {
        asyncRequest(ApiParamsFactory.createWithParam(API_ICON_LIST, "3.0", "bizCode", "default_avatar", true), AvaterBeanResult.class, resultListener);
    }

    /**
     * Uses the same API, version and result type as AuthManageBusiness.requestCappList.
     */
    public void requestCloudProjectList(Business.ResultListener<ArrayList<CloudProjectBean>> resultListener) {
        asyncArrayList(ApiParamsFactory.create(API_CAPP_LIST, "1.0", true), CloudProjectBean.class, resultListener);
    }

    public void requestFeedbackNew(Business.ResultListener<Integer> resultListener) {
        asyncRequest(ApiParamsFactory.create(API_FEEDBACK_UNREAD_COUNT, "1.0", true), Integer.class, resultListener);
    }

    /**
     * Reuses ThirdIntegrationBean, the item type of requestThirdIntegration, for the selected
     * solution list.
     */
    public void requestIntelligenceBusiness(Long homeId, Business.ResultListener<ArrayList<ThirdIntegrationBean>> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(API_INTELLIGENCE_BUSINESS, "1.0");
        thingApiParams.setSessionRequire(true);
        thingApiParams.putPostData("homeId", homeId);
        asyncArrayList(thingApiParams, ThirdIntegrationBean.class, resultListener);
    }

    public void requestMessageUserNew(Business.ResultListener<Boolean> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        thingApiParams.setSessionRequire(true);
        asyncRequestBoolean(thingApiParams, resultListener);
    }

    /**
     * tenantCode comes from the caller, and the red point value is read as an Integer.
     */
    public void requestOnlineCustomerRedPoint(String str, Business.ResultListener<Integer> resultListener) {
        asyncRequest(ApiParamsFactory.createWithParam(API_ONLINE_CUSTOMER_RED_POINT, "1.0", "tenantCode", str, true), Integer.class, resultListener);
    }

    /**
     * bizCode is fixed to APP and accessCode is taken from the caller.
     */
    public void requestPersonalOnlineCustomerSwitch(String str, Business.ResultListener<OnlineCustomerBean> resultListener) {
        ThingApiParams thingApiParams = ApiParamsFactory.createWithParam(API_ONLINE_CUSTOMER_SWITCH, "1.0", "bizCode", "APP", true);
        thingApiParams.putPostData("accessCode", str);
        asyncRequest(thingApiParams, OnlineCustomerBean.class, resultListener);
    }

    /**
     * Calls version 4.0 of the third-party info API, whose items parse into ThirdIntegrationBean.
     */
    public void requestThirdIntegration(Business.ResultListener<ArrayList<ThirdIntegrationBean>> resultListener) {
        asyncArrayList(ApiParamsFactory.create(API_THIRD_PARTY_INFO, "4.0", true), ThirdIntegrationBean.class, resultListener);
    }

    /**
     * appUserId comes from the IBaseUser service; when no such service is registered, an empty
     * string is sent instead.
     */
    public void unbindCloudProject(String str, Business.ResultListener<Boolean> resultListener) {
        IBaseUser iBaseUser = PluginManager.service(IBaseUser.class);
        String uid = iBaseUser != null ? iBaseUser.getUid() : "";
        ThingApiParams params = StringHelper.createApiParams(API_UNBIND_CAPP, "1.0", "cappId", str);
        params.putPostData("appUserId", uid);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, resultListener);
    }

    /**
     * Uses asyncRequest with Boolean.class rather than asyncRequestBoolean, which the other
     * Boolean requests use.
     */
    public void unbindThirdPartyPlatform(String str, Business.ResultListener<Boolean> resultListener) {
        asyncRequest(ApiParamsFactory.createWithParam(API_USER_THIRD_UNBIND, "1.0", "type", str, true), Boolean.class, resultListener);
    }
}
