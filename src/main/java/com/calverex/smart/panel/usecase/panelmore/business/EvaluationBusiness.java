/*
 * Sends one request that needs a logged-in session, posting the device and product ids, and parses
 * the reply into IsSupportEvaluateBean for the listener.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean;

/** Whether a device can be evaluated by its user. */
public class EvaluationBusiness extends Business {

    public void queryEvaluationEnable(String devId, String productId, ResultListener<IsSupportEvaluateBean> listener) {
        ApiParams params = new ApiParams("thing.m.app.dev.evaluate.enable", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("productId", productId);
        // Whether the entry shows is then read from getIsSupportEvaluate on the parsed bean.
        asyncRequest(params, IsSupportEvaluateBean.class, listener);
    }
}
