/*
 * Sends a mini app's ATOP call through one Business instance and turns the answer into a plugin
 * result. apiRequestByAtop checks the bean, builds MiniAtopApiParams from the API name, version
 * and plugin context, adds any post data, and sends the request asynchronously. The success
 * callback gets the parsed body as a plain Object, and the error callback gets the network error
 * code and message. onContainerDestroy destroys the Business instance.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestBean;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.MiniAtopApiParams;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * A mini app's cloud API calls (module TUNIAPIRequestManager), sent with the mini app's id,
 * version and channel (MiniAtopApiParams).
 */
public class TUNIAPIRequestManager extends ThingBaseUniPlugin {
    public static final String MINI_APP_ID = "miniAppId";
    public static final String MINI_APP_VERSION = "miniAppVersion";
    public static final String CHANNEL_TYPE = "channelType";

    /**
     * One instance serves every request of this plugin until the container is destroyed.
     */
    private final Business business = new Business();

    public TUNIAPIRequestManager(TUNIContext context) {
        super(context);
    }

    public void apiRequestByAtop(ApiRequestBean bean, ITUNIChannelCallback<ThingPluginResult<Object>> success,
                                 ITUNIChannelCallback<ThingPluginResult> error) {
        // A null bean or an empty API name is rejected with LACK_OF_PARAM before any request goes
        // out.
        if (bean == null || TextUtils.isEmpty(bean.api)) {
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        // A null or empty version becomes "1.0".
        MiniAtopApiParams params = new MiniAtopApiParams(bean.api, TextUtils.isEmpty(bean.version) ? "1.0" : bean.version, context);
        // Post data is added only when it is given.
        if (bean.postData != null) {
            params.putPostData(bean.postData);
        }
        business.asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                // A null response still reports NETWORK_REQUEST_ERROR, with a null message.
                TUNIResultUtil.error(error, TUNIPluginError.NETWORK_REQUEST_ERROR.getCode(), bizResponse == null ? null : bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                // The body is passed on as it was parsed into Object, with no further conversion.
                TUNIResultUtil.success(success, bizResult);
            }
        });
    }

    @Override
    public void onContainerDestroy() {
        business.onDestroy();
    }
}
