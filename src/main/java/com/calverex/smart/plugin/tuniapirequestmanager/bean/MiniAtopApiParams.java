/*
 * Adds mini-app identity and channel fields to the URL parameters built by ApiParams, taking them
 * from the TUNIContext passed at construction. Values already in the base map are never
 * overwritten. Nothing is added when the context or its extra environment is absent.
 */
package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import android.text.TextUtils;

import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.plugin.tuniapirequestmanager.TUNIAPIRequestManager;

import java.util.Map;

/**
 * 功能描述：TUNI 版本添加小程序 atop 请求参数
 */
public class MiniAtopApiParams extends ApiParams {
    /**
     * Null when the object is built with the postData constructor, so getUrlParams then returns
     * the base parameters unchanged.
     */
    private TUNIContext ctx;

    public MiniAtopApiParams(String apiName, String apiVersion, String postData) {
        super(apiName, apiVersion, postData);
    }

    public MiniAtopApiParams(String apiName, String apiVersion, TUNIContext ctx) {
        super(apiName, apiVersion);
        this.ctx = ctx;
    }

    @Override
    public Map<String, String> getUrlParams() {
        Map<String, String> params = super.getUrlParams();
        if (ctx == null || ctx.getExtraEnv() == null) {
            return params;
        }
        if (!params.containsKey(TUNIAPIRequestManager.MINI_APP_ID) && !TextUtils.isEmpty(ctx.getExtraEnv().getEnvId())) {
            params.put(TUNIAPIRequestManager.MINI_APP_ID, ctx.getExtraEnv().getEnvId());
        }
        if (!params.containsKey(TUNIAPIRequestManager.MINI_APP_VERSION) && !TextUtils.isEmpty(ctx.getExtraEnv().getEnvVersion())) {
            params.put(TUNIAPIRequestManager.MINI_APP_VERSION, ctx.getExtraEnv().getEnvVersion());
        }
        // Only the RN and MiniAppWeb channels map to a channel label; any other channel leaves the
        // key unset.
        if (!params.containsKey(TUNIAPIRequestManager.CHANNEL_TYPE) && ctx.getChannel() == TUNIChannelType.RN) {
            params.put(TUNIAPIRequestManager.CHANNEL_TYPE, "RN");
        } else if (!params.containsKey(TUNIAPIRequestManager.CHANNEL_TYPE) && ctx.getChannel() == TUNIChannelType.MiniAppWeb) {
            params.put(TUNIAPIRequestManager.CHANNEL_TYPE, "MiniApp");
        }
        return params;
    }
}
