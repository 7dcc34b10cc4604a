/*
 * Each method builds an ApiParams with an API name and version "1.0", adds its POST fields, and
 * passes it to asyncRequest. The reply is parsed into the given class, a UiBean or a plain String,
 * and handed to the listener.
 */
package com.calverex.stencil.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.stencil.bean.UiBean;

/** Panel package and language pack requests. */
public class GwUpdateBussiness extends Business {
    public static final String API_UI_PACKAGE = "thing.m.ui.package.get";
    public static final String API_I18N = "thing.m.ui.i18n.get";

    public void updateGWUI(String uiId, String uiType, String uiPhase, ResultListener<UiBean> listener) {
        ApiParams apiParams = new ApiParams(API_UI_PACKAGE, "1.0");
        apiParams.putPostData("uiId", uiId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);
        asyncRequest(apiParams, UiBean.class, listener);
    }

    /** The language pack of a panel, as JSON text. */
    public void getI18n(String i18nId, ResultListener<String> listener) {
        // Passes a null version, so the request carries no i18nVersion field.
        getI18n(i18nId, null, listener);
    }

    public void getI18n(String i18nId, String i18nVersion, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_I18N, "1.0");
        apiParams.putPostData("i18nId", i18nId);
        // A null version leaves the field out entirely rather than sending an empty value.
        if (i18nVersion != null) {
            apiParams.putPostData("i18nVersion", i18nVersion);
        }
        asyncRequest(apiParams, String.class, listener);
    }
}
