/*
 * Issues two cloud project requests: fetching the user's linked project list as CloudProjectBean
 * items, and unbinding one project by its id.
 */
package com.calverex.smart.personal.cloud.project.business;

import com.calverex.sdk.ble.core.manager.ApiParamsFactory;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.personal.core.bean.CloudProjectBean;

import java.util.ArrayList;

import unnamed.StringHelper;

public class AuthManageBusiness extends Business {
    private static final String API_CAPP_LIST = "thing.op.user.capp.list";
    private static final String API_UNBIND_CAPP = "thing.op.user.capp.unbind";

    /**
     * Unlike PersonalBusiness.unbindCloudProject, the caller supplies appUserId here instead of it
     * being looked up from the user service.
     */
    public void unBindCapp(Business.ResultListener<Boolean> resultListener, String cappId, String appUserId) {
        ThingApiParams params = StringHelper.createApiParams(API_UNBIND_CAPP, "1.0", "cappId", cappId);
        params.putPostData("appUserId", appUserId);
        // Marks the request as needing a session, as the other unbind request does.
        params.setSessionRequire(true);
        asyncRequestBoolean(params, resultListener);
    }

    public void requestCappList(Business.ResultListener<ArrayList<CloudProjectBean>> resultListener) {
        asyncArrayList(ApiParamsFactory.create(API_CAPP_LIST, "1.0", true), CloudProjectBean.class, resultListener);
    }
}
