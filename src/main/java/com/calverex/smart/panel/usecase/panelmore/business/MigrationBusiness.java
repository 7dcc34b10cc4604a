/*
 * Posts the gateway id in one request that needs a session, and gives the listener the reply
 * parsed as a Boolean.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/** Whether a gateway's sub-devices can be migrated to another gateway. */
public class MigrationBusiness extends Business {

    public void queryGatewayEnable(String gwId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.transfer.gw.enable", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        asyncRequest(params, Boolean.class, listener);
    }
}
