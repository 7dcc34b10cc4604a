/*
 * Wraps two asynchronous cloud API calls, each built with SdkHelpers.createApiParams at version
 * "1.0". The JSON array in each response is parsed by asyncArrayList into a list of beans and
 * handed to the caller's listener.
 */
package com.calverex.smart.speech.skill.auth.manager.business;

import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;

import java.util.ArrayList;

public class SpeechSkillAuthBusiness extends Business {

    private static final String ATOP_CLOUD_AUTH_MANAGE_PLATFORMS = "thing.proxy.auth.manage.platforms";
    private static final String ATOP_CLOUD_THIRD_PARTY_INFO = "m.voice.app.third.party.info";

    /**
     * Sends no extra post data, so the result depends only on the request context.
     */
    public void getAuthManagePlatForms(Business.ResultListener<ArrayList<AuthPlatFormsBean>> listener){
        ThingApiParams apiParams = SdkHelpers.createApiParams(ATOP_CLOUD_AUTH_MANAGE_PLATFORMS, "1.0", true);
        asyncArrayList(apiParams, AuthPlatFormsBean.class, listener);
    }

    public void getThirdPartyInfo(int clientId, Business.ResultListener<ArrayList<ThirdPartyInfoBean>> listener){
        ThingApiParams apiParams = SdkHelpers.createApiParams(ATOP_CLOUD_THIRD_PARTY_INFO, "1.0", true);
        // The caller's clientId goes to the server under the post key "source".
        apiParams.putPostData("source", clientId);
        asyncArrayList(apiParams, ThirdPartyInfoBean.class, listener);
    }

}
