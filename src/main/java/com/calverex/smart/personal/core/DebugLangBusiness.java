/*
 * Asynchronously requests a language resource description for the given language bucket and
 * delivers it to the listener as a LanguageResourceBean.
 */
package com.calverex.smart.personal.core;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.sdk.ble.core.manager.ApiParamsFactory;
import com.calverex.smart.personal.core.bean.LanguageResourceBean;


class DebugLangBusiness extends Business {
    private static final String API_RESOURCE_URL = "thing.m.language.debug";

    public DebugLangBusiness() {
    }

    public void getUpdateResourceUrl(String str, Business.ResultListener<LanguageResourceBean> resultListener) {
        ThingApiParams buildApiParams = ApiParamsFactory.createWithParam(API_RESOURCE_URL, "2.0", "languageBucket", str, true);
        // Every request sends codeAnonymization true and ruleVer 1 as fixed values alongside the
        // bucket.
        buildApiParams.putPostData("codeAnonymization", Boolean.TRUE);
        buildApiParams.putPostData("ruleVer", 1);
        asyncRequest(buildApiParams, LanguageResourceBean.class, resultListener);
    }
}
