/*
 * Requests one product's panel UI for a scene from the cloud API and parses the reply as UiInfo.
 */
package com.calverex.smart.panelcaller.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panelcaller.bean.PanelInfoReqBean;
import com.calverex.smart.sdk.bean.UiInfo;

/** The panel UI of a product in a scene. */
public class PanelBusiness extends Business {

    public void getPanelInfo(PanelInfoReqBean req, ResultListener<UiInfo> listener) {
        ApiParams params = new ApiParams("thing.m.product.panel.info.get", "1.0");
        params.putPostData("productId", req.getPid());
        params.putPostData("scene", req.getScene());
        // extension is posted only when set, while productId and scene are always posted; an unset
        // scene goes out as 0.
        if (req.getExtension() != null) {
            params.putPostData("extension", req.getExtension());
        }
        // The request is marked as needing a session.
        params.setSessionRequire(true);
        asyncRequest(params, UiInfo.class, listener);
    }
}
