/*
 * Declares lookups of shared device configuration; none returns a value, each delivers its result
 * to the Business.ResultListener given.
 */
package com.calverex.smart.device.common;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.common.bean.ConfigBean;
import com.calverex.smart.device.common.bean.ValueAddedUrlBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import java.util.ArrayList;

/** The devices' common cloud config: client config, product refs, agreements and value-added urls. */
public interface IDeviceCommonManager {
    void getConfig(Business.ResultListener<ConfigBean> listener);

    /**
     * Looks up by product id together with a long gid and delivers a list of ProductRefBean.
     */
    void getProductConfig(String productId, long gid, Business.ResultListener<ArrayList<ProductRefBean>> listener);

    void getServiceAgreement(Business.ResultListener<JSONObject> listener);

    void getValueAddedUrl(String bizCode, Business.ResultListener<ArrayList<ValueAddedUrlBean>> listener);

    void onDestroy();
}
