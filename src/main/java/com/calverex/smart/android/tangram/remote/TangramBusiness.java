/*
 * Sends the list of config files known locally to the config patch API and hands the answer,
 * mapped to ConfigDataBean, to the listener.
 */
package com.calverex.smart.android.tangram.remote;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.tangram.remote.bean.ConfigDataBean;
import com.calverex.smart.android.tangram.remote.bean.RequestBeanItem;

import java.util.List;

/** The config center request: the stored version of each config file in, the changes out. */
public class TangramBusiness extends Business {
    public static final String API_CONFIG_PATCH = "thing.m.tangram.config.patch";

    public void requestPatchData(List<RequestBeanItem> input, ResultListener<ConfigDataBean> listener) {
        ApiParams apiParams = new ApiParams(API_CONFIG_PATCH, "1.0");
        // The whole list travels as one JSON array string under the post key "input".
        apiParams.putPostData("input", JSON.toJSONString(input));
        asyncRequest(apiParams, ConfigDataBean.class, listener);
    }
}
