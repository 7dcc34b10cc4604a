/*
 * Wraps the privacy and data export requests: reading the privacy settings, checking export
 * status, sending an e-mail code either by address or with captcha data, and submitting an export
 * by e-mail address. Each method builds its parameters and returns the outcome only through the
 * listener, as a Boolean except for the privacy settings.
 */
package com.calverex.smart.personal.core;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.ble.core.manager.ApiParamsFactory;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.personal.core.bean.PrivacyBean;

import java.util.Map;

class PrivacyBusiness extends Business {
    /**
     * Public, unlike the other API names, so code outside this class can refer to it.
     */
    public static final String API_PRIVACY_GET = "thing.m.app.smart.privacy.setting";
    private static final String THING_M_USER_APPLYEXPORTINFO = "thing.m.app.smart.user.applyExportInfo";
    private static final String THING_M_USER_ISEXPORTINFO = "thing.m.app.smart.user.isExportInfo";
    private static final String THING_M_USER_SENDMAIL = "thing.m.app.smart.user.sendMailCode";
    private static final String THING_M_USER_SENDMAIL_TICKET = "m.life.user.export.email.code.get";

    public PrivacyBusiness() {
    }

    /**
     * Sends the address under emailAddress, the same key getEmailCode uses.
     */
    public void exportInformation(String str, Business.ResultListener<Boolean> resultListener) {
        asyncRequestBoolean(ApiParamsFactory.createWithParam(THING_M_USER_APPLYEXPORTINFO, "1.0", "emailAddress", str, true), resultListener);
    }

    public void getEmailCode(String str, Business.ResultListener<Boolean> resultListener) {
        asyncRequestBoolean(ApiParamsFactory.createWithParam(THING_M_USER_SENDMAIL, "1.0", "emailAddress", str, true), resultListener);
    }

    /**
     * fastjson turns the captcha map into a JSON string that is posted as captchaContext, and the
     * address goes under email rather than emailAddress.
     */
    public void getEmailCodeByTicket(String str, Map<String, String> map, Business.ResultListener<Boolean> resultListener) {
        ThingApiParams params = ApiParamsFactory.createWithParam(THING_M_USER_SENDMAIL_TICKET, "1.0", "email", str, true);
        params.putPostData("captchaContext", JSON.toJSON(map).toString());
        asyncRequestBoolean(params, resultListener);
    }

    public void getPrivacyData(Business.ResultListener<PrivacyBean> resultListener) {
        // Passes false where every other factory call in these classes passes true.
        asyncRequest(ApiParamsFactory.create(API_PRIVACY_GET, "1.0", false), PrivacyBean.class, resultListener);
    }

    /**
     * Built with ApiParams directly, so the session flag is set here by hand.
     */
    public void isExportInfo(Business.ResultListener<Boolean> resultListener) {
        ThingApiParams thingApiParams = new ApiParams(THING_M_USER_ISEXPORTINFO, "1.0");
        thingApiParams.setSessionRequire(true);
        asyncRequestBoolean(thingApiParams, resultListener);
    }
}
